/*
 * Supplies a Swing table of the partitions in an LPAR configuration, where the SMT benefit of
 * SMT-capable IFL and zIIP partitions can be viewed and edited. The constructor picks a column
 * layout by whether any partition is SRB boosted. It then builds the ordered row list, either pool
 * by pool or with each GP partition followed by its associated partitions, and numbers the rows.
 * getValueAt fills a shared one-row buffer and, as a side effect, sets alignment, colors and tool
 * tips on the JTable's TextCellRenderer, so setJTable must be called before the table is painted.
 * setValueAt checks an entered benefit, stores it on the partition, refreshes the capacity view
 * model and the configuration totals, and reports to the ActionListener.
 */
package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARDetail;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/************************************************************************/

class LPARSMTBenefitSettingsTableModel extends AbstractTableModel
{
  /**
   * Source of the partitions, pool weights and totals; every row and weight percentage is read
   * from it.
   */
  private LPARConfig lpConfig;
  static String copyright() { return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n"; }
  /**
   * Row list: its order is the table's row order, and getRowCount, getValueAt, isCellEditable and
   * setValueAt all index into it.
   */
  protected ArrayList<LPARDetail> partitions = new ArrayList<LPARDetail>();
	/**
	 * Scratch list filled only by buildGeneralPurposePartitionData during the pool-by-pool build;
	 * the ZIIP, IFL and ICF lists below work the same way and stay empty in the grouped build.
	 */
	private ArrayList<LPARDetail> associatedZAAPPartitions = new ArrayList<LPARDetail>();
	private ArrayList<LPARDetail> associatedZIIPPartitions = new ArrayList<LPARDetail>();
	private ArrayList<LPARDetail> associatedIFLPartitions = new ArrayList<LPARDetail>();
	private ArrayList<LPARDetail> associatedICFPartitions = new ArrayList<LPARDetail>();
  /**
   * Table whose renderers alignText and shadeCell configure; it is null until setJTable is called,
   * so rendering must not start before then.
   */
  private JTable jt;
  /**
   * Receives every notification built by the two notifyOurCaller methods.
   */
  private ActionListener li;
  /**
   * Capacity view model refreshed after each accepted benefit edit.
   */
  private LPARCapacityViewTableModel pdrDM;

  /************************************************************************/

  private final String[] columnNamesWithoutSRB =
  { "No."
  , "Type"
  , "Name"
  , "SCP"
  , "<html><center>Assigned<br>Workload</center></hmtl>"
  , "Mode"
  , "<html><center>Logical<br>CPs</center></html>"
  , "<html><center>Weight<br>Percent</center></html>"
  , "<html><center>Measured<br>EDF/RMF</center></html>"
  , "<html><center>Estimated<br>by User</center></html>"
  };
  /**
   * Same headers as the list above with an SRB column inserted at index 2, which is why the later
   * column indexes move by one between the layouts.
   */
  private final String[] columnNamesWithSRB =
  { "No."
    , "Type"
    , "<html><font style=BACKGROUND-COLOR:#FF9F9F color=black>SRB</font></html>"
    , "Name"
    , "SCP"
    , "<html><center>Assigned<br>Workload</center></hmtl>"
    , "Mode"
    , "<html><center>Logical<br>CPs</center></html>"
    , "<html><center>Weight<br>Percent</center></html>"
    , "<html><center>Measured<br>EDF/RMF</center></html>"
    , "<html><center>Estimated<br>by User</center></html>"
    };
  /**
   * One-row buffer shared by all rows: getValueAt refills the whole row on every call and returns
   * a single cell.
   */
  private Object[][] data;
  private String[] columnNames;
    
  /**
   * Set once in the constructor; it decides both the header array and the column index values.
   */
  private boolean srbFound;
  /************************************************************************/
  // Column indexes; shifted left by one when the SRB column is hidden.

  private final int PARTITION_NUMBER      = 0;
  private final int TYPE                  = 1;
  /**
   * When the column is hidden this becomes -1, so the srbFound and SRB > 0 checks in getValueAt
   * skip it and no column index equals it in shadeCell.
   */
  private int SRB  		                   = 2;
  private int NAME   		                 = 3;    
  private int SCP_NAME                   = 4;
  private int WORKLOAD                   = 5;
  private int MODE                       = 6;
  private int LCPS                       = 7;
  private int WEIGHT_PERCENT             = 8;
  private int MEASURED_BENEFIT           = 9;
  private int ESTIMATED_BENEFIT          = 10;

  /**********************************************************************/

  public LPARSMTBenefitSettingsTableModel(
  	   LPARConfig lpConfig, ActionListener li, LPARCapacityViewTableModel pdrDM)
  {
  	// The listener and capacity model are kept for setValueAt, which calls both after each
  	// accepted edit.
  	this.lpConfig     = lpConfig;
  	this.li           = li;
  	this.pdrDM         = pdrDM;
	 
  	// The SRB column is only shown when some partition is boosted

  	 srbFound = lpConfig.anyPartitionBoosted();

  	 // With the SRB column the index fields keep their initial values, NAME 3 through
  	 // ESTIMATED_BENEFIT 10.
  	 if(srbFound)
  	 {
      columnNames = Arrays.copyOf
	           (columnNamesWithSRB, columnNamesWithSRB.length);   
      // Only one row is allocated; its width matches the header count so every index field lands
      // inside it.
      data = new Object[1][ columnNamesWithSRB.length];
     }
	   else   // no boosted partitions..don't show column
	   {
      columnNames = Arrays.copyOf
               (columnNamesWithoutSRB, columnNamesWithoutSRB.length);   
      data = new Object[1][ columnNamesWithoutSRB.length];
      // Each index after TYPE drops by one so it matches the ten-entry header array; for example
      // ESTIMATED_BENEFIT goes from 10 to 9, the last slot.
      SRB = -1;
      NAME = 2;
      SCP_NAME = 3;     
      WORKLOAD = 4;              
      MODE = 5;                     
      LCPS = 6;               
      WEIGHT_PERCENT = 7;            
      MEASURED_BENEFIT = 8;    
      ESTIMATED_BENEFIT = 9;  
    }
    // getValueAt shows ld.userLCPs() in the LCPS column, and this initialization runs before any
    // row is built or shown.
    lpConfig.initializeUserLCPs();     
    // The configuration flag picks the row layout, and each layout applies its own numbering rule,
    // setPartitionNumbers or setPartitionNumbersByPool.
    if (lpConfig.associateZAAPSZIIPSIFLSICFSWithGPs()) {
    	buildGPZAAPZIIPIFLICFTogether();
    }
    else {
    	buildPartitionDataByPool();  	
    }
  	
  }
  
  /************************************************************************/

  public int getColumnCount()
  {
    return columnNames.length;
  }

  /************************************************************************/

  public Class<?> getColumnClass( int col )
  {
    Class<?> dataType;
    // No column class is chosen here, so the AbstractTableModel default applies to every column.
    dataType = super.getColumnClass( col );

    return dataType;
  }

  /************************************************************************/

  public String getColumnName( int col )
  {
    return columnNames[ col ];
  }

  /************************************************************************/

  public int getRowCount()
  {
    return partitions.size();
  }

  /************************************************************************/

  public boolean isCellEditable( int row, int col )
  {
  	// Throws for a row outside the list, since get is called before any bounds check.
  	LPARDetail ld = partitions.get(row);
  	// Only IFL or zIIP partitions whose SCP supports SMT and whose SMT benefit is used have
  	// editable cells; all other rows are read only.
  	if(
  	    (ld.getPartitionType() == PCRDefaults.IFL || ld.getPartitionType() == PCRDefaults.ZIIP)
  	       &&
  	    (ld.getSCP().smtSupported() && ld.getSMTBenefitUsed())
  	  )
  	{
  		// The measured column stays editable even when the current value is an estimate, so typing
  		// there records a measured value.
  		if (col == MEASURED_BENEFIT) return true;
  		
  		// The estimate can be edited only while no measured value is set; once measured, this
  		// column is blank and locked.
  		if(col == ESTIMATED_BENEFIT && !ld.isSmtBenefitMeasured())
  			return true;
  	}
  		
    return false;
  }

  /************************************************************************/

  public Object getValueAt( int row, int col )
  {    
    LPARDetail ld = partitions.get(row); 
    
    // Rendering side effects run before any value is built, and both call jt.getCellRenderer, so
    // jt must already be set.
    alignText(row,col);
    shadeCell(ld,row,col);
    
    // A number of zero or less, such as the -1 given to rows attached to an included parent, is
    // shown as blank spaces.
    data[0][PARTITION_NUMBER] = ld.getPartitionNumber() > 0
      ? formatCellValue(ld.getPartitionNumber()) : "  " ;

    data[0][TYPE         ] = "  " + ld.getPartitionTypeName();
   
    // SRB is 2 when the column exists and -1 otherwise, so this slot is written only in the SRB
    // layout.
    if(srbFound && SRB > 0)
    {
      if(ld.isSRBoosted())
        data[0][SRB] = " " + ld.srBoostTypeAsString();
      else
        data[0][SRB] = " ";
    }

    data[0][NAME   ] = "  " + ld.getPartitionName();
  
    data[0][SCP_NAME] = "  " + ld.getSCPName();
  
    data[0][WORKLOAD] = "  " + ld.getWorkload();   
    data[0][MODE] = ld.getLPMode();
    data[0][LCPS] = "" + ld.userLCPs();     // user lcps
    
    // A negative share weight means the partition has no weight percentage, so the cell is blank.
    if(ld.getShareWeight() < 0)             // no wt%
      data[0][WEIGHT_PERCENT] = " ";
    else
    {
      // The divisor is the total weight of the partition's own pool; for example a weight of 30 in
      // a pool totalling 120 gives a fraction of 0.25, formatted with two decimals.
      int totalWeight = partitionWeight(ld);
      data[0][WEIGHT_PERCENT] = CPercent.toString(
        (float) ld.getShareWeight() / totalWeight, 2) + "  ";   
    }
    
    // The same IFL or zIIP, SMT-supported, benefit-used test as isCellEditable, so cells that
    // cannot be edited always show blank benefit values.
    if(( !(ld.getPartitionType() == PCRDefaults.IFL || ld.getPartitionType() == PCRDefaults.ZIIP ))
       || !(	ld.getSCP().smtSupported() && ld.getSMTBenefitUsed()) )
    {
        data[0][MEASURED_BENEFIT] = "";
        data[0][ESTIMATED_BENEFIT] = "";
    }    
    else
    {
	  	// A benefit of -1 or less leaves both benefit cells blank; otherwise exactly one of them
	  	// is filled, depending on whether the value is measured.
	  	if (ld.getSMTBenefit() > -1)
	    {
	        // Measured values show one decimal and estimates none, so 0.25 shows as a one-decimal
	        // measured value or a whole-number estimate.
	        data[0][MEASURED_BENEFIT] = ld.isSmtBenefitMeasured() ? 
	        		CPercent.toString(ld.getSMTBenefit(), 1) + "  " : "";
	        data[0][ESTIMATED_BENEFIT] = !ld.isSmtBenefitMeasured() ? 
	        		CPercent.toString(ld.getSMTBenefit(), 0) + "  " : "";
	    }
	  	else
	  	{
	  		data[0][MEASURED_BENEFIT] = "";
	        data[0][ESTIMATED_BENEFIT] = "";
	  	}
    }
     
    // All columns have just been rewritten for this row, so returning a single slot never shows a
    // value left over from another row.
    return data[0][col];
  }

  /************************************************************************/

  public void setValueAt( Object value, int row, int col )
  {  
    // An index past the end of the row list is ignored without any message.
    if ( row < partitions.size() )
    {      
    	Float val = -5f; 
    	// The estimate column accepts 0 to 60 percent; any other column, in practice the measured
    	// one, accepts -90 to 90.
    	float min = col == ESTIMATED_BENEFIT ? 0f : -90f;
    	float max = col == ESTIMATED_BENEFIT ? 60f : 90f;
    	// The message is built before parsing so it can be sent for both unparsable and
    	// out-of-range input; the float limits print with a decimal, for example 0.0% and 60.0%.
    	String message = "SMT Benefit must be a value between " + min + "% and " + max + "%.\n  SMT Benefit value entered : " + value.toString() + "%";
    	try
    	{
    		// Text is cut at the first % only when it is not the first character; for example
    		// "12.5%" gives index 4 and parses as 12.5, while "%12" keeps its full length and
    		// fails to parse.
    		int index = value.toString().indexOf("%") > 0 ? value.toString().indexOf("%") : value.toString().length();
    		val = Float.parseFloat( value.toString().substring(0, index) );
    	}
    	catch ( NumberFormatException nfe )
    	{
    		System.out.println("NFE: " + val + "," + value );
    		// Clearing a cell to an empty string is dropped without a message; any other
    		// unparsable text reports the range message.
    		if (!value.equals("")) notifyOurCaller(message);
    		return;
    	}
      
    	// The limits are inclusive, so 60 is accepted for an estimate and 60.5 is rejected.
    	if (val < min || 	val > max )
    	{    		
    		notifyOurCaller(message);
    		return;
    	}
    	LPARDetail lparDetail = partitions.get( row );
    	// The boolean records whether the value was entered in the measured column, which
    	// isCellEditable and getValueAt later read through isSmtBenefitMeasured.
    	lparDetail.setRollbackSMT(val, col == MEASURED_BENEFIT);
    	// The capacity view is refreshed and the totals recalculated before the listener is told,
    	// so it sees the updated figures.
    	pdrDM.refreshViews();
      
    	lpConfig.updateTotals();   // update model totals
 
    	// The listener receives event id 1072 with the command "SMTBenefits:1072".
    	notifyOurCaller( 1072 ) ;      
    }
  }
  /************************************************************************/
  /**
   * Sets background, foreground and tool tip of a cell according to
   * the partition type, its SRB boost and its SMT benefit state.
   * @param ld
   * @param row
   * @param col
   */  
  private void shadeCell(LPARDetail ld, int row, int col)
  {
    // In the SRB layout the number, type and SRB columns get boost-aware shading; other columns
    // fall through to the branches below.
    if(srbFound && (col == PARTITION_NUMBER || col == TYPE || col == SRB))
    {      
      TextCellRenderer tcr = (TextCellRenderer)
        jt.getCellRenderer(row,col);    
      tcr.shadeCell(true);
      
      // Any partition that is not a boosted GP or zIIP partition gets its pool color instead of
      // the boost color.
      if( !(ld.gpPartition() || ld.ziipPartition()) || 
    		  !(ld.isSRBoosted()) )
      {       
        tcr.setToolTip("",false); // clear old tip
  
        tcr.setShadeColor( 
        		ld.getPartitionType() == PCRDefaults.GENERAL_PURPOSE    ?
          PCRDefaults.generalPurposePartitionBackground :
        		  	ld.getPartitionType() == PCRDefaults.ZAAP ?
          PCRDefaults.zaapPartitionBackground :
        			ld.getPartitionType() == PCRDefaults.ZIIP ?
          PCRDefaults.ziipPartitionBackground :
        	ld.getPartitionType() == PCRDefaults.IFL ?     
        	PCRDefaults.iflPartitionBackground	:
          PCRDefaults.icfPartitionBackground	); 
      }
      else
      {
        tcr.setShadeColor( PCRDefaults.lightRedBackground ); 
  
        if(col == SRB)
        {
          StringBuffer str = new StringBuffer();
          // Tip text by boost type: 1 gives the zIIP assist text, 2 gives the full-speed text, 3
          // gives both joined with "and", and any other value gives an empty tip that is still
          // enabled.
          int bt = ld.srBoostType();
          tcr = (TextCellRenderer)
            jt.getCellRenderer(row,col);         
          
          if(bt >= 2)
          {
            str.append("GP LCPs boosted to full speed");
          }
          else if(bt == 1)
          {
            str.append("zIIP LCPs used to assist GP workload");
          }
          if (bt == 3)
          {
        	  str.append(" and zIIP LCPs used to assist GP workload");
          }
          tcr.setToolTip(str.toString(),true);
        }
        else
          tcr.setToolTip("" ,false); // clear old tip
      }
    }
    else if(col == PARTITION_NUMBER || col == TYPE || col == NAME 
	             || col == SCP_NAME || col == WORKLOAD)
    {
      TextCellRenderer tcr = (TextCellRenderer)         
        jt.getCellRenderer(row,col);  
  
      tcr.setShadeColor( 
    		  ld.getPartitionType() == PCRDefaults.GENERAL_PURPOSE    ?
        PCRDefaults.generalPurposePartitionBackground :
   		  	ld.getPartitionType() == PCRDefaults.ZAAP ?
        PCRDefaults.zaapPartitionBackground :
   			ld.getPartitionType() == PCRDefaults.ZIIP ?
        PCRDefaults.ziipPartitionBackground :
  		ld.getPartitionType() == PCRDefaults.IFL ?     
      	PCRDefaults.iflPartitionBackground	:
  	    PCRDefaults.icfPartitionBackground );   
      tcr.shadeCell(true);
    }
    else	if (col == MEASURED_BENEFIT || col == ESTIMATED_BENEFIT)
    {
    	TextCellRenderer tcr = (TextCellRenderer)         
        jt.getCellRenderer(row,col); 
    	// Clears a tip left by an earlier row, since only the measured cell of a row whose value
    	// differs from its saved measurement sets a new one.
    	tcr.setToolTip("",false);
    	
      // A saved measured value of -1 means none was ever captured, giving gray; a captured one
      // gives warning pink.
      if(ld.getSMTBenefitMeasuredSaved() ==  -1 )
      {
        tcr.setShadeColor(PCRDefaults.grayBackground);
      }
      else
      {
        tcr.setShadeColor(PCRDefaults.warningPinkBackground);
        // The warning tip appears only on the measured column, and only when the current benefit
        // no longer equals the captured measurement.
        if(col == MEASURED_BENEFIT && ld.getSMTBenefit()  !=  ld.getSMTBenefitMeasuredSaved() )
          tcr.setToolTip("An unreliable measured SMT Benefit value has been captured. Righ-click to review.",true);              
      }
      // Negative benefits are drawn in brown and others in black; the foreground is set for every
      // benefit cell so no color carries over from another row.
      if(ld.getSMTBenefit() < 0)
    	  tcr.setForegroundColor(PCRDefaults.brown);
      else
    	  tcr.setForegroundColor(Color.black);
      
      tcr.shadeCell(true);      
      
      // editable cells without a saved measured value stay unshaded
      if( (ld.getPartitionType() == PCRDefaults.IFL || ld.getPartitionType() == PCRDefaults.ZIIP) 
    		  	&& (ld.getSCP().smtSupported() && ld.getSMTBenefitUsed()) )
      {
          // Shading is turned off for the measured cell, and for the estimate cell only while
          // unmeasured, when no measurement was captured; this leaves cells the user can edit
          // unshaded.
          if 	((col != ESTIMATED_BENEFIT || !ld.isSmtBenefitMeasured())
        		  && ld.getSMTBenefitMeasuredSaved() ==  -1 )
        tcr.shadeCell(false);
      }
    }
    else
    {
      // Reached by the mode, logical CP and weight percent columns.
      TextCellRenderer tcr = (TextCellRenderer)         
        jt.getCellRenderer(row,col);   
      
      tcr.setShadeColor( 
    		  ld.getPartitionType() == PCRDefaults.GENERAL_PURPOSE    ?
        PCRDefaults.generalPurposePartitionBackground :
  		  	ld.getPartitionType() == PCRDefaults.ZAAP ?
        PCRDefaults.zaapPartitionBackground :
  			ld.getPartitionType() == PCRDefaults.ZIIP ?
        PCRDefaults.ziipPartitionBackground :
      	ld.getPartitionType() == PCRDefaults.IFL ?     
      	PCRDefaults.iflPartitionBackground	:
  	    PCRDefaults.icfPartitionBackground);          
      
      // Dedicated partitions get gray text in these columns; all others get black.
      tcr.setForegroundColor(ld.getLPMode().equals("DED") 
        ? PCRDefaults.darkerGrayBackground :  Color.black );  
      
      tcr.shadeCell(true);
    }
  }
  /************************************************************************/
  /**
   * Centers the columns after the workload up to the logical CP column;
   * right-aligns the number column and the columns after the logical CPs.
   * @param row
   * @param col
   */
  private void alignText(int row, int col)
  {
    // Index order puts TYPE through WORKLOAD before MODE and LCPS, so only mode and logical CPs
    // are centered; type, SRB, name, SCP and workload get no alignment call here.
    if(col != PARTITION_NUMBER && col <= LCPS)
    {
      if(col > WORKLOAD)
      {
        TextCellRenderer tcr = (TextCellRenderer)
          jt.getCellRenderer(row,col);

        tcr.centerText(true);
      }
    }
    else
    {
      TextCellRenderer tcr = (TextCellRenderer)
        jt.getCellRenderer(row,col);

      tcr.rightAlignText(true);
    }
  }
  /************************************************************************/
  /**
   * Creates a localized formatted string from a whole number,
   * padded on the right.
   *
   * @param value
   * @return
   */
  private String formatCellValue(int value)
  {
    // A new locale-aware formatter is made on each call; with zero fraction digits, 1234 becomes
    // "1,234" in an English locale before the three trailing spaces.
    NumberFormat nf = NumberFormat.getNumberInstance();
    nf.setMinimumFractionDigits(0);
    nf.setMaximumFractionDigits(0);

    String number = nf.format(value);
    return number + "   ";
  }
  /************************************************************************/
  /**
   * Sets the table whose cell renderers are used for alignment and shading.
   *
   * @param jt
   */
  protected void setJTable(JTable jt)
  {
    this.jt = jt;
  }
  /************************************************************************/ 
  /**
   * Returns the total weight of the pool the partition passed in belongs to.
   * 
   * @param lpDetail
   * @return
   */
  private int partitionWeight(LPARDetail lpDetail)
  {
    // Only the pool total is used, so percentages add up within one pool and not across pools.
    return individualPoolPartitionWeight(lpDetail);
  }
  /************************************************************************/
  /**
   * Returns the total weight of the pool for the partition type passed in.
   * 
   * @param lpDetail
   * @return
   */  
  private int individualPoolPartitionWeight(LPARDetail lpDetail)
  {
  	// A partition type outside the five listed cases returns 0.
  	int totalWeight = 0;
 
  	      switch (lpDetail.getPartitionType())
  	      {
  	      	case PCRDefaults.GENERAL_PURPOSE  :	totalWeight = lpConfig.getTradWeights(); 
  	      	break;
  	      	case PCRDefaults.IFL  : 	totalWeight = lpConfig.getIFLWeights();
  	      	break;
  	      	case PCRDefaults.ICF  :	totalWeight = lpConfig.getICFWeights();
  	      	break;
  	      	case PCRDefaults.ZAAP  :	totalWeight = lpConfig.getZAAPWeights();
  	      	break;
  	      	// This last case falls into an empty default, so it returns the zIIP total just as the
  	      	// others return theirs.
  	      	case PCRDefaults.ZIIP  :	totalWeight = lpConfig.getZIIPWeights();		
  	      	default :
  	      }
      return totalWeight;
  }
  /************************************************************************/ 
  /**
   * Builds the row list pool by pool: GP partitions first, then zAAP,
   * zIIP, IFL and ICF partitions, and numbers the rows.
   */
  private void buildPartitionDataByPool()
  {	  
	  // Every list is cleared so a rebuild starts fresh; the associated lists must be empty before
	  // the GP pass refills them.
	  partitions.clear();
	  associatedZAAPPartitions.clear();
	  associatedZIIPPartitions.clear();
	  associatedIFLPartitions.clear();
	  associatedICFPartitions.clear();

	  // The GP pass must run first because it fills the associated lists that the zAAP, zIIP, IFL
	  // and ICF passes read.
	  buildGeneralPurposePartitionData();
	  buildZAAPPartitionData();
	  buildZIIPPartitionData();
	  buildIFLPartitionData();
	  buildICFPartitionData();
	  
	  // Runs after all passes because attached rows copy their parent's number, and the GP parents
	  // come first in the list.
	  setPartitionNumbersByPool();
  }
  
/************************************************************************/ 
  /**
   * Adds the included GP partitions and collects their associated
   * zAAP, zIIP, IFL and ICF partitions.
   */
  private void buildGeneralPurposePartitionData()
  {
  	
  	ArrayList<LPARDetail> traditionalPartitions = lpConfig.getPartitions(); 
	  
  	//All included traditional partitions go first
	for (LPARDetail lpDetail : traditionalPartitions)
	{
		// Deleted or excluded GP partitions add neither a row nor any associated partition.
		if ((lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE 
        && !lpDetail.isDeleted() && lpDetail.includeInStudy()))
		{
			partitions.add(lpDetail);
			if (lpDetail.associatedZAAPPartitionIncludedInStudy()) {
				LPARDetail zaapPartition = lpDetail.getAssociatedZAAPPartition();
				associatedZAAPPartitions.add(zaapPartition);
			}
			
			if (lpDetail.associatedZIIPPartitionIncludedInStudy()) {
				LPARDetail ziipPartition = lpDetail.getAssociatedZIIPPartition();
				associatedZIIPPartitions.add(ziipPartition);
			}
			
			if (lpDetail.associatedIFLPartitionIncludedInStudy()) {
				LPARDetail iflPartition = lpDetail.getAssociatedIFLPartition();
				associatedIFLPartitions.add(iflPartition);
			}
			
			if (lpDetail.associatedICFPartitionIncludedInStudy()) {
				LPARDetail icfPartition = lpDetail.getAssociatedICFPartition();
				associatedICFPartitions.add(icfPartition);
			}
		}
	}	
  }
  
/************************************************************************/ 
  /**
   * Adds the included zAAP partitions, taken from the associated ones
   * when there are any, otherwise from all partitions.
   */
  private void buildZAAPPartitionData()
  {
	  // When any GP partition has an associated zAAP, only those are scanned, so an unattached
	  // zAAP is listed only when no GP has an associated zAAP.
	  ArrayList<LPARDetail> zaapPartitions = associatedZAAPPartitions.size() > 0 ? 
			  associatedZAAPPartitions :
	    lpConfig.getPartitions();
  	
		for (LPARDetail lpDetail : zaapPartitions)
		{
			if (lpDetail.getPartitionType() == PCRDefaults.ZAAP 
	        	&& !lpDetail.isDeleted() && lpDetail.includeInStudy())
				partitions.add(lpDetail);
		}
  }
  
/************************************************************************/ 
  /**
   * Adds the included zIIP partitions, taken from the associated ones
   * when there are any, otherwise from all partitions.
   */
  private void buildZIIPPartitionData()
  {
	  // Same choice as for zAAP: the associated zIIP list takes the place of the full partition
	  // list whenever it is non-empty.
	  ArrayList<LPARDetail> ziipPartitions = associatedZIIPPartitions.size() > 0 ? 
			  associatedZIIPPartitions :
	    lpConfig.getPartitions();
  	
		for (LPARDetail lpDetail : ziipPartitions)
		{
			if (lpDetail.getPartitionType() == PCRDefaults.ZIIP
        && !lpDetail.isDeleted() && lpDetail.includeInStudy())
				partitions.add(lpDetail);
		}
  }
  
/************************************************************************/ 
  /**
   * Adds the included associated IFL partitions, then the included
   * IFL partitions without a parent.
   */
  private void buildIFLPartitionData()
  {
  	
    ArrayList<LPARDetail> iflPartitions = lpConfig.getPartitions();

	  // Associated partitions are checked only for inclusion, with no type or deleted test,
	  // because they were already gathered from included GP parents.
	  if (associatedIFLPartitions.size() > 0)
		{
	  	for (LPARDetail lpDetail : associatedIFLPartitions)
			{
	  		if (lpDetail.includeInStudy())
	  			partitions.add(lpDetail);
			}
	  }

		// Only IFL partitions without a parent (parent key -1) are added here, so an associated
		// one is not listed twice.
		for (LPARDetail lpDetail : iflPartitions)
		{
			if (lpDetail.getPartitionType() == PCRDefaults.IFL
		      && !lpDetail.isDeleted() && lpDetail.getParentKey() == -1 && lpDetail.includeInStudy())
				partitions.add(lpDetail);
		}
  }
  
/************************************************************************/ 
  /**
   * Adds the included associated ICF partitions, then the included
   * ICF partitions without a parent.
   */
  private void buildICFPartitionData()
  {
  	
  	ArrayList<LPARDetail> icfPartitions = lpConfig.getPartitions();

	  // Associated ICF partitions come first, in GP order, with the same inclusion-only check as
	  // for IFL.
	  if (associatedICFPartitions.size() > 0)
		{
	  	for (LPARDetail lpDetail : associatedICFPartitions)
			{
	  		if (lpDetail.includeInStudy())
	  			partitions.add(lpDetail);
			}
	  }
  	
		// As for IFL, the parent key of -1 keeps associated ICF partitions from being added a
		// second time.
		for (LPARDetail lpDetail : icfPartitions)
		{
			if (lpDetail.getPartitionType() == PCRDefaults.ICF
		        && !lpDetail.isDeleted() && lpDetail.getParentKey() == -1 && lpDetail.includeInStudy())
				partitions.add(lpDetail);
		}
  }
/************************************************************************/ 
  /**
   * Builds the row list with each GP partition followed by its
   * associated partitions, then the unparented IFL and ICF partitions.
   */
  private void buildGPZAAPZIIPIFLICFTogether()
  {
	  // The associated lists are cleared and left empty here, so the IFL and ICF passes below add
	  // only unattached partitions.
	  partitions.clear();
	  associatedZAAPPartitions.clear();
	  associatedZIIPPartitions.clear();
	  associatedIFLPartitions.clear();
	  associatedICFPartitions.clear();
	  
	  // GP rows and their attached rows are added first; unattached IFL and ICF rows then follow
	  // at the end.
	  buildGPZAAPZIIPIFLICFPartitionData();
	  buildIFLPartitionData();
	  buildICFPartitionData();
	  // Numbers are assigned once every row, including the unparented IFL and ICF rows, is listed.
	  setPartitionNumbers();
  }
  
/************************************************************************/ 
  /**
   * Adds each included GP partition followed by its included associated
   * zAAP, zIIP, IFL and ICF partitions.
   */
  private void buildGPZAAPZIIPIFLICFPartitionData()
  {
  	
  	ArrayList<LPARDetail> traditionalPartitions = lpConfig.getPartitions();
	  
  	//All included traditional partitions go first
		for (LPARDetail lpDetail : traditionalPartitions)
		{
			if ((lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE 
	        		&& !lpDetail.isDeleted() && lpDetail.includeInStudy()))
			{
				partitions.add(lpDetail);
				
				// Attached partitions are added right after their parent in the fixed order zAAP,
				// zIIP, IFL, ICF, with no separate deleted check.
				if (lpDetail.associatedZAAPPartitionIncludedInStudy())
				{
					LPARDetail zaapPartition = lpDetail.getAssociatedZAAPPartition();
					partitions.add(zaapPartition);
				}
				if (lpDetail.associatedZIIPPartitionIncludedInStudy())
				{
					LPARDetail ziipPartition = lpDetail.getAssociatedZIIPPartition();
					partitions.add(ziipPartition);	
				}
				if (lpDetail.associatedIFLPartitionIncludedInStudy())
				{
					LPARDetail iflPartition = lpDetail.getAssociatedIFLPartition();
					partitions.add(iflPartition);
				}
				if (lpDetail.associatedICFPartitionIncludedInStudy())
				{
					LPARDetail icfPartition = lpDetail.getAssociatedICFPartition();
					partitions.add(icfPartition);
				}
			}
		}
  }
	
/************************************************************************/
  /**
   * Numbers the GP partitions in sequence and the other included partitions
   * after them; partitions attached to an included parent get no number.
   *
   */
  private void setPartitionNumbers()
  {
  	// partitionNumber is the next GP number, and otherPartition counts non-GP rows numbered so
  	// far; non-GP rows are numbered from the current partitionNumber onward.
  	int partitionNumber = 1;
  	int otherPartition = 0;
  	
  	for(Iterator<LPARDetail> i = partitions.iterator(); i.hasNext(); )
  	{
  	  LPARDetail lpDetail = i.next();
  		if (lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE)
  		{ 		
  			if (lpDetail.includeInStudy())
  			{
  				lpDetail.setPartitionNumber(partitionNumber);
  				partitionNumber++;
  			}
  			else
  			{
  				lpDetail.setPartitionNumber(-1);
  			}
  		}
  		else if (lpDetail.getPartitionType() == PCRDefaults.ZAAP 
  			||  lpDetail.getPartitionType() == PCRDefaults.ZIIP
  		    ||  lpDetail.getPartitionType() == PCRDefaults.IFL 
  		    ||  lpDetail.getPartitionType() == PCRDefaults.ICF) 
  		{
  			// A non-GP row gets its own number only if it has no parent, or if both it and its
  			// parent are excluded; an excluded row then still gets -1.
  			if(lpDetail.getParentKey() == -1
  					|| ( 
  							!lpDetail.includeInStudy() 
  							&& 
  							!lpDetail.parentPartitionIncludedInStudy()
  					)
  			)
  			{
  				if (lpDetail.includeInStudy())
  				{
  					// Example: with GP rows numbered 1 and 2, partitionNumber is 3, so the first
  					// unattached IFL gets 3 and a following ICF gets 4.
  					lpDetail.setPartitionNumber(otherPartition + partitionNumber);
  					otherPartition++;
  				}
  				else
  				{
  					lpDetail.setPartitionNumber(-1);
  				}
  			}
  			else
  			{
  				// Rows attached to an included parent get -1, which getValueAt shows as a blank
  				// number, so they appear as part of the parent's group.
  				lpDetail.setPartitionNumber(-1);
  			}	
  		}
  		else
  		{
				// Types outside the five known pools are numbered like unattached rows.
				if (lpDetail.includeInStudy())
				{
					lpDetail.setPartitionNumber(otherPartition + partitionNumber);
					otherPartition++;
				}
				else
				{
					lpDetail.setPartitionNumber(-1);
				}
  		}
	}
  }
	
   /************************************************************************/
  /**
   * Numbers the GP partitions in sequence and the other included partitions
   * after them; partitions attached to an included parent take the
   * parent's number.
   *
   */
  private void setPartitionNumbersByPool()
  {
  	int partitionNumber = 1;
  	int otherPartition = 0;
  	
  	for(Iterator<LPARDetail> i = partitions.iterator(); i.hasNext(); )
  	{
  	  LPARDetail lpDetail = i.next();
  		if (lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE)
  		{ 		
  			if (lpDetail.includeInStudy())
  			{
  				lpDetail.setPartitionNumber(partitionNumber);
  				partitionNumber++;
  			}
  			else
  			{
  				lpDetail.setPartitionNumber(-1);
  			}
  		}
  		else if (lpDetail.getPartitionType() == PCRDefaults.ZAAP 
  			||  lpDetail.getPartitionType() == PCRDefaults.ZIIP
  		    ||  lpDetail.getPartitionType() == PCRDefaults.IFL 
  		    ||  lpDetail.getPartitionType() == PCRDefaults.ICF) 
  		{
  			// Same choice as in setPartitionNumbers; only the attached case differs.
  			if(lpDetail.getParentKey() == -1
  					|| ( 
  							!lpDetail.includeInStudy() 
  							&& 
  							!lpDetail.parentPartitionIncludedInStudy()
  					)
  			)
  			{
  				if (lpDetail.includeInStudy())
  				{
  					lpDetail.setPartitionNumber(otherPartition + partitionNumber);
  					otherPartition++;
  				}
  				else
  				{
  					lpDetail.setPartitionNumber(-1);
  				}
  			}
  			else
  			{
  				// The parent's number is final by now because all GP rows come before the pool
  				// rows; for example a zIIP attached to GP 2 also shows 2.
  				LPARDetail parent = lpDetail.getParentPartition();
  				lpDetail.setPartitionNumber(parent.getPartitionNumber());
  			}	
  		}
  		else
  		{
				if (lpDetail.includeInStudy())
				{
					lpDetail.setPartitionNumber(otherPartition + partitionNumber);
					otherPartition++;
				}
				else
				{
					lpDetail.setPartitionNumber(-1);
				}
  		}
	}
  }
	
  /************************************************************************/

  public void centerAlignText(int row, int col)
  {
    TextCellRenderer tcr = (TextCellRenderer)
      jt.getCellRenderer(row,col);

    // Column 0, the partition number, is left as it is; every other column is centered.
    if(col > 0)
      tcr.centerText(true);
  }

  /************************************************************************/

  public void refreshViews()
  {
    // Tells listeners that every row may have changed, so the table re-reads row count and values.
    fireTableDataChanged();
  }

  /************************************************************************/

  public void tableChanged( TableModelEvent e )
  {
    // Forwards an event from another model to this model's listeners unchanged.
    fireTableChanged(e);
  }

  /************************************************************************/

  private void notifyOurCaller( int type )
  {
    // The event id and command both carry the numeric code; for example 1072 is sent as
    // "SMTBenefits:1072".
    li.actionPerformed( new ActionEvent( this, type, "SMTBenefits:" + type) );
  }
  
  /************************************************************************/

  private void notifyOurCaller( String message )
  {
    // Message events use id 0 and put the user-facing text in the action command.
    li.actionPerformed( new ActionEvent( this, 0, message));
  }
  

}
/************************************************************************/
