/*
 * Presents a Swing table of z/OS general-purpose partitions from an LPARConfig, each followed by
 * its associated zAAP and zIIP partitions that are included in the study. The column layout
 * depends on whether any partition is boosted: an SRB column is inserted, and the later column
 * indexes shift to match. getValueAt formats one row at a time into a shared buffer and also sets
 * up the JTable's cell renderer for shading, alignment and tooltips, so setJTable must be called
 * before the table is drawn. setValueAt accepts utilization percentages for zAAP/zIIP rows, writes
 * them to both the partition and its parent, then recomputes totals. An "LPARConfig:updateTotals"
 * property change from the configuration refreshes the view.
 */
package com.ibm.cpstools.zpcr.zaap;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARDetail;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

public class ZAAPZIIPLoadingTableModel extends AbstractTableModel implements PropertyChangeListener {

	private TextCellRenderer tcr;
	private LPARConfig lpConfig;
	private LPARHostDetail lpHost;
	static final String copyright() {
		return "\n\nLicensed Materials - Property of Northwind Labs\nPackage: com.ibm.cpstools.zpcr\n(C) Copyright Northwind Labs 2002, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Labs.\n\n";
	}
	
	private ArrayList<LPARDetail>partitions = new  ArrayList<LPARDetail>();
	private ArrayList<LPARDetail>associatedZAAPPartitions  = new ArrayList<LPARDetail>();
	private ArrayList<LPARDetail>associatedZIIPPartitions  = new ArrayList<LPARDetail>();
	private	javax.swing.JTable jt;
	private JFrame fr;
	private ActionListener li;
	private String message;
	private boolean errorInProgress;
	private boolean noticeMessage;
	private boolean srbFound;
    private String[] columnNames;
    /**
     * Single-row scratch buffer reused by every getValueAt call; each call rewrites the fields for
     * the requested row and returns only data[0][col]. Thirteen slots cover the twelve columns of
     * the SRB layout.
     */
    private Object[][] data = new Object[1][13];
    // normal table
    private String[] columnNamesWithoutSRB = { "No.", "Type",	"Name",	"SCP",	"<html>Assigned<br>Workload</html>", "Mode",
    											"<html><center>Logical<br>CPs</center></html>", 
    											"<html>Weight<br>Percent</html>",
    											"<html><center><b>zAAP/zIIP<br>Loading</b></center></font></html>", 
    											"<html><center><b>Minimum<br>Capacity</b></center></font></html>",
    											"<html><center><b>Capacity<br>Consumed</b></center></font></html>" };
    // enhanced table
    private String[] columnNamesWithSRB = { "No.", "Type", "<html><font style=BACKGROUND-COLOR:#FF9F9F color=black>SRB</font></html>", "Name", "SCP",	"<html>Assigned<br>Workload</html>", "Mode",
			"<html><center>Logical<br>CPs</center></html>", 
			"<html>Weight<br>Percent</html>",
			"<html><center><b>zAAP/zIIP<br>Utilization</b></center></font></html>", 
			"<html><center><b>Minimum<br>Capacity</b></center></font></html>",
			"<html><center><b>Capacity<br>Consumed</b></center></font></html>" };
	
	// Column numbers
	private final int PARTITION_NUMBER 		= 0;
	private final int TYPE             		= 1;
	/**
	 * SRB through CAPACITY_CONSUMED are not final because the constructor moves each of them down
	 * one place, and sets SRB to -1, when no partition is boosted.
	 */
	private int SRB               			= 2;
    private int NAME               			= 3;
	private int SCP_NAME       				= 4;
	private int WORKLOAD      				= 5;
	private int MODE             			= 6;
	private int LCPS       					= 7;
	private int WEIGHT_PERCENT          	= 8;
    private int UTILIZATION   				= 9;
	private int MINIMUM_CAPACITY       		= 10;
	private int CAPACITY_CONSUMED   		= 11;

	public ZAAPZIIPLoadingTableModel() {

	}
	
	/**
	 * Registers as a property change listener on the configuration, then uses the boost check to
	 * pick the header set and index layout. The partition list is built last, after the column
	 * layout is fixed.
	 */
	public ZAAPZIIPLoadingTableModel(LPARConfig lpConfig, TextCellRenderer tcr, ActionListener li, JFrame win) {
		this.lpConfig 	= lpConfig;
		this.tcr      	= tcr;
		this.li       	= li;
		this.fr       	= win;
		lpConfig.addPropertyChangeListener(this);
		this.lpHost  	= lpConfig.lpHost();
		srbFound		= lpConfig.anyPartitionBoosted();
		
		if (srbFound) {
			columnNames = Arrays.copyOf(columnNamesWithSRB, columnNamesWithSRB.length);
		}
		else {
			columnNames = Arrays.copyOf(columnNamesWithoutSRB, columnNamesWithoutSRB.length);			
			// Without the boost column the indexes line up with the eleven headers; for example,
			// NAME moves from 3 to 2 and UTILIZATION from 9 to 8.
			SRB = -1;
			NAME = 2;
			SCP_NAME = 3;
			WORKLOAD = 4;
			MODE = 5;
			LCPS = 6;
			WEIGHT_PERCENT = 7;
			UTILIZATION = 8;
			MINIMUM_CAPACITY = 9;
			CAPACITY_CONSUMED = 10;
		}
		buildGPZAAPZIIPTogether();
	}

	public int getColumnCount() {
        return columnNames.length;
    }

	public Class<?> getColumnClass(int col) {
        return super.getColumnClass(col);
    }

    public String getColumnName(int col){
    	return columnNames[col];
    }
    
	public int getRowCount() { 
		return partitions.size(); 
	}

    public boolean isCellEditable(int row, int col) {
    	// Rows outside the list are never editable. Inside it, only the utilization column of a
    	// zAAP or zIIP row can be edited, which is the only cell setValueAt acts on.
    	if (row >= 0 && row < partitions.size()) {
        	boolean rc = false;
        	LPARDetail lparDetail = partitions.get(row);
        	// only associated zAAP or zIIP partitions can be edited, and then only the Utilization column.
        	if (lparDetail.getPartitionType() == PCRDefaults.ZAAP || lparDetail.getPartitionType() == PCRDefaults.ZIIP) {
        		if (col == UTILIZATION) 
        			rc = true;
        	}
    		return rc;
    	}
    	else 
    		return false;
	}

    public Object getValueAt(int row, int col){
     	// An error or notice flag stays set until the next cell read. The read clears it, so a
     	// later setValueAt can report a new error.
     	if (errorInProgress) {
    		errorInProgress = false;
    	}
    	else if (noticeMessage) {
    		noticeMessage = false;
    	}
    	if (row < partitions.size()) {
        	LPARDetail lparDetail = partitions.get(row);
        	// Shading is chosen by row type: general-purpose rows use shadeCell, and zAAP/zIIP
        	// rows use shadeZAAPZIIPCells.
        	if (lparDetail.getPartitionType() != PCRDefaults.ZAAP && lparDetail.getPartitionType() != PCRDefaults.ZIIP) {
        		// Shade this cell.
        		shadeCell(lparDetail, row, col);
        	}
        	else {
        		// Shade these cells.
        		shadeZAAPZIIPCells(lparDetail, row, col);
        	}
    		// Center or right justify certain text in cells.
           	centerText(row, col);  
           	// Format the contents of each cell.
           	data[0][PARTITION_NUMBER] = (lparDetail.getPartitionNumber() > 0 ? formatCellValue(lparDetail.getPartitionNumber()) : "  ");
           	data[0][TYPE] = "  " + lparDetail.getPartitionTypeName();
           	// SRB is -1 in the layout without boost, so this check keeps that slot from being
           	// written.
           	if (srbFound && SRB > 0) {
               	if (lparDetail.isSRBoosted())
               		data[0][SRB] = " " + lparDetail.srBoostTypeAsString();
               	else
               		data[0][SRB] = " ";
           	}
           	data[0][NAME] = "  " + lparDetail.getPartitionName();
           	data[0][SCP_NAME] = "  " + lparDetail.getSCPName();
           	data[0][WORKLOAD] = "  " + lparDetail.getWorkload();
           	data[0][MODE] = "  " + lparDetail.getLPMode();
           	data[0][LCPS] = "  " + formatCellValue(lparDetail.getNumberOfLCPs());
           	if (lparDetail.getShareWeight() < 0)
           		data[0][WEIGHT_PERCENT] = " ";
           	else {
           		// Share weight is divided by the total weight of the partition's own pool. For
           		// example, a share of 30 in a general-purpose pool totalling 120 gives 0.25, which
           		// is formatted with two decimals.
           		int totalWeight = partitionWeight(lparDetail);
           		data[0][WEIGHT_PERCENT] = CPercent.toString((float)lparDetail.getShareWeight()/(float)totalWeight, 2);
           	}
           	// Partitions left out of the study, or an unreasonable LCP/RCP ratio, blank the three
           	// computed columns. The method then returns before the right alignment step.
           	if (!lparDetail.includeInStudy() || lpConfig.unreasonableLCPRCPRatio()) {
           		data[0][MINIMUM_CAPACITY] = " ";
           		data[0][UTILIZATION] = " ";
           		data[0][CAPACITY_CONSUMED] = " ";
           		return data[0][col];
           	}
           	rightAlignText(row, col);
            // A NaN minimum capacity shows as "n/a" and a zero shows blank. Any other value is
            // shown as its absolute value, using the host's ITRR decimal places.
            if (!Float.isNaN(lparDetail.getMinCapacity())) {
	           	if (lparDetail.getMinCapacity() == 0)
	        		data[0][MINIMUM_CAPACITY] = " ";
	        	else
	        		data[0][MINIMUM_CAPACITY] = CFloat.toString(Math.abs(lparDetail.getMinCapacity()), lpHost.itrrDecimalPlaces()) + "  ";
            }
            else {
            	data[0][MINIMUM_CAPACITY] = "n/a";
            }
            if (lparDetail.getPartitionType() == PCRDefaults.ZAAP || lparDetail.getPartitionType() == PCRDefaults.ZIIP) {
            	float consumed = lparDetail.getPartitionType() == PCRDefaults.ZAAP ? lparDetail.zaapCapacityConsumed() : lparDetail.ziipCapacityConsumed();
            	// A zAAP or zIIP row with no consumed capacity shows a blank consumed cell and a
            	// "0%" utilization.
            	if (consumed == 0) {
            		data[0][CAPACITY_CONSUMED] = " ";
            		data[0][UTILIZATION] = "0%";
            	}
            	else {
            		data[0][CAPACITY_CONSUMED] = CFloat.toString(consumed, lpHost.itrrDecimalPlaces()) + " ";
	            	// The offload fraction is rounded up to the next hundredth before formatting
	            	// with no decimals. For example, 0.1234 becomes ceil(12.34) = 13, divided by
	            	// 100 gives 0.13.
	            	data[0][UTILIZATION] = CPercent.toString(lparDetail.getPartitionType() == PCRDefaults.ZAAP ? (Math.ceil(lparDetail.percentZAAPOffload()*100.0F))/100.0 : (Math.ceil(lparDetail.percentZIIPOffload()*100.0F))/100.0, 0) + " ";
            	}
            }
            else {
            	data[0][UTILIZATION] = " ";
            	data[0][CAPACITY_CONSUMED] = " ";
            }
        }
        return data[0][col];
    }
	
	public void setValueAt(Object value, int row, int col) {
    	if (row < partitions.size()) {
    		LPARDetail lparDetail = partitions.get(row);
        	if (col == UTILIZATION) {
            	// The editor value is cast to Double and read as a whole percent from 0 to 100;
            	// for example, 55 becomes 0.55. A value outside that range is reported through the
            	// action listener, once per error.
            	float percent = ((Double)value).floatValue() * 0.01F;
        		if (percent >= 0.0F && percent <= 1.0F) {
                	// The earlier changed state is saved for rollback before either partition is
                	// modified.
                	lpConfig.setRollbackConfigurationChanged(lpConfig.configurationChanged());
            		LPARDetail parent = lparDetail.getParentPartition();
           			lparDetail.setPercentZAAPZIIPOffload(percent, lparDetail.getPartitionType());
           			// The parent gets the same fraction, tagged with the child's type, so the
           			// general-purpose partition and its zAAP/zIIP partition agree.
           			parent.setPercentZAAPZIIPOffload(percent, lparDetail.getPartitionType());
            		lpConfig.setUncommittedChanges(true);
        		}
        		else if (!errorInProgress) {
        			message = "Utilization must be entered as an integer between 0 and 100.\n" +
        			          "       Utilization entered : " + value.toString();
        			errorInProgress = true;
        			notifyOurCaller(message);
        		}
            }
    	}
    	// fire an event to notify whoever is listening that this table changed.
    	if (!errorInProgress) {
	    	lpConfig.updateTotals();
	    	refreshViews();
    	}
    }
	
	/**
	 * Returns the total weight of the pool that matches the partition's type. Any type other than
	 * general purpose, zAAP or zIIP gives 0.
	 */
	public int partitionWeight(LPARDetail lpDetail) {
        return individualPoolPartitionWeight(lpDetail);
	}

	private int individualPoolPartitionWeight(LPARDetail lpDetail) {
		int totalWeight = 0;
   		switch (lpDetail.getPartitionType()) {
   			case PCRDefaults.GENERAL_PURPOSE:
   				totalWeight = lpConfig.getTradWeights();
   				break;
   			case PCRDefaults.ZAAP:
   				totalWeight = lpConfig.getZAAPWeights();
   				break;
   			case PCRDefaults.ZIIP:
   				totalWeight = lpConfig.getZIIPWeights();
   				break;
   		}
        return totalWeight;
	}
	
    /**
     * Sets up the renderer that jt returns for this cell, and that renderer state decides how the
     * cell is drawn. In the boost layout, the number, type and SRB cells turn light red when a
     * general-purpose partition is boosted. The SRB tooltip describes the boost type: 1 for zIIP
     * assist, 2 for full-speed GP LCPs, and 3 for both, joined by " and ".
     */
    private void shadeCell(LPARDetail lpDetail, int row, int col) {
		if (srbFound && (col == PARTITION_NUMBER || col == TYPE || col == SRB)) {
    		this.tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
    		this.tcr.shadeCell(true);
    		if (lpDetail.gpPartition() && lpDetail.isSRBoosted()) {
        		tcr.setShadeColor(PCRDefaults.lightRedBackground);
        		if (col == SRB) {
            		StringBuffer str = new StringBuffer();
            		int bt = lpDetail.srBoostType();
               		tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
 
	        		if (bt >= 2)
	        			str.append("GP LCPs boosted to full speed");
	        		else if (bt == 1)
	        			str.append("zIIP LCPs used to assist GP workload");
	        		if (bt == 3)
	        			str.append(" and zIIP LCPs used to assist GP workload");
	        		tcr.setToolTip(str.toString(), true);
           		}
           		else {
        			tcr.setToolTip("", false);
        		}
        	}
        	else {
            		tcr.setToolTip("", false);
            		tcr.setShadeColor(PCRDefaults.traditionalPartitionBackground);
        	}
        }
    	else if (col == PARTITION_NUMBER || col == TYPE || col == NAME || col == SCP_NAME || col == WORKLOAD || col == MODE || col == LCPS) {
        	TextCellRenderer tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
    		tcr.shadeCell(false);
      		tcr.setShadeColor(PCRDefaults.traditionalPartitionBackground);
    		tcr.shadeCell(true);
    	} 
    	else if (col == WEIGHT_PERCENT) {
    		this.tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
    		this.tcr.shadeCell(true);
    		// All four branches use the same pool colour. Only the dedicated-mode branch and the
    		// last branch clear the tooltip; the two middle branches leave the renderer's current
    		// tooltip in place.
    		if (lpDetail.getLPMode().equals("DED")) {
        		this.tcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE ? PCRDefaults.generalPurposePartitionBackground
        		    				  : (lpDetail.getPartitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground : PCRDefaults.ziipPartitionBackground) );
        		this.tcr.setToolTip("", false);
        	}
        	else if (lpDetail.includeInStudy() && (lpDetail.getNumberOfLCPs() > lpDetail.optimalLCPs())) {
        		this.tcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE ? PCRDefaults.generalPurposePartitionBackground
        		    				  : (lpDetail.getPartitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground : PCRDefaults.ziipPartitionBackground) );
        	}
    		else if (lpDetail.includeInStudy() && !lpDetail.relativeWeightMet() && !lpConfig.unreasonableLCPRCPRatio()) {
	        	this.tcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE ? PCRDefaults.generalPurposePartitionBackground
						  : (lpDetail.getPartitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground : PCRDefaults.ziipPartitionBackground) );
	        }
	        else {
	        	this.tcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE ? PCRDefaults.generalPurposePartitionBackground
						  : (lpDetail.getPartitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground : PCRDefaults.ziipPartitionBackground) );
	        	this.tcr.setToolTip("", false);
	        }
    	}
        else if (col == UTILIZATION) {
    		this.tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
    		this.tcr.shadeCell(true);
    		this.tcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE ? PCRDefaults.generalPurposePartitionBackground
				  : (lpDetail.getPartitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground : PCRDefaults.ziipPartitionBackground) );
    	}
    	else {
    		this.tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
    		this.tcr.shadeCell(true);
    		// Columns from MINIMUM_CAPACITY onward are set bold and the earlier ones are not.
    		this.tcr.setColumnBold(jt, col, col >= MINIMUM_CAPACITY);
    		this.tcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE ? PCRDefaults.generalPurposePartitionBackground
				  			  : (lpDetail.getPartitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground : PCRDefaults.ziipPartitionBackground) );
        }
    }
    
    /**
     * Shading for zAAP and zIIP rows. The editable utilization cell is drawn unshaded. The boost
     * highlight on the number, type and SRB cells applies only when this is a boosted zIIP
     * partition.
     */
    private void shadeZAAPZIIPCells(LPARDetail lpDetail, int row, int col) {
		if (col == MODE || col == SCP_NAME || col == WORKLOAD) {
    		this.tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
    		this.tcr.shadeCell(true);
    		this.tcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground : PCRDefaults.ziipPartitionBackground);
        }
       	else if (col == WEIGHT_PERCENT) {
    		this.tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
    		this.tcr.shadeCell(true);
    		// Every branch colours the weight cell by pool. As in shadeCell, only the dedicated
    		// branch and the final branch reset the tooltip.
    		if (lpDetail.getLPMode().equals("DED")) {
        		this.tcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground : PCRDefaults.ziipPartitionBackground);
        		this.tcr.setToolTip("", false);
        	}
        	else if (lpDetail.includeInStudy() && (lpDetail.getNumberOfLCPs() > lpDetail.optimalLCPs())) {
        		this.tcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground : PCRDefaults.ziipPartitionBackground);
        	}
    		else if (lpDetail.includeInStudy() && !lpDetail.relativeWeightMet() && !lpConfig.unreasonableLCPRCPRatio()) {
	        	this.tcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground : PCRDefaults.ziipPartitionBackground);
	        }
	        else {
	        	this.tcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground : PCRDefaults.ziipPartitionBackground);
	        	this.tcr.setToolTip("", false);
	        }
    	}
        else if (col == UTILIZATION) {
    		this.tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
    		this.tcr.shadeCell(false);
    	}
		else if (srbFound && (col == PARTITION_NUMBER || col == TYPE || col == SRB)) {
    		this.tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
    		this.tcr.shadeCell(true);
    		if (lpDetail.ziipPartition() && lpDetail.isSRBoosted()) {
        		this.tcr.setShadeColor(PCRDefaults.lightRedBackground);
        		if (col == SRB) {
            		StringBuffer str = new StringBuffer();
            		int bt = lpDetail.srBoostType();
               		this.tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
 
	        		if (bt >= 2)
	        			str.append("GP LCPs boosted to full speed");
	        		else if (bt == 1)
	        			str.append("zIIP LCPs used to assist GP workload");
	        		if (bt == 3)
	        			str.append(" and zIIP LCPs used to assist GP workload");
	        		this.tcr.setToolTip(str.toString(), true);
           		}
           		else {
        			this.tcr.setToolTip("", false);
        		}
        	}
        	else {
            		this.tcr.setToolTip("", false);
            		this.tcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground : PCRDefaults.ziipPartitionBackground);
        	}
        }
		else {
    		// Any remaining column gets the pool background, with bold set from MINIMUM_CAPACITY
    		// onward.
    		TextCellRenderer tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
    		tcr.shadeCell(true);
    		tcr.setColumnBold(jt, col, col >= MINIMUM_CAPACITY);
    		tcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground : PCRDefaults.ziipPartitionBackground);
        }
    }
    
    /**
     * Formats with the default locale's grouping, no fraction digits and three trailing spaces.
     * For example, 1234 becomes "1,234   " in a locale that groups with commas.
     */
    private String formatCellValue(int value) {
    	NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMinimumFractionDigits(0);
        nf.setMaximumFractionDigits(0);
    	String number = nf.format(value);
    	return number + "   ";
    }
    
    /**
     * Runs before the early return in getValueAt, so blanked cells still get their alignment.
     * Partition number, LCPs and utilization are centred, and columns from MINIMUM_CAPACITY onward
     * are right-aligned.
     */
    private void centerText(int row, int col) {
       	if (col == PARTITION_NUMBER || col == LCPS || col == UTILIZATION) {
    		TextCellRenderer tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
    		tcr.centerText(true);
    	}
       	else if (col >= MINIMUM_CAPACITY) {
    		TextCellRenderer tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
    		tcr.rightAlignText(true);
    	}
    }

    public void rightAlignText(int row, int col) {
    	// Only the columns after UTILIZATION are affected, which are minimum capacity and capacity
    	// consumed.
    	if (col > UTILIZATION) {
       		TextCellRenderer tcr = (TextCellRenderer)jt.getCellRenderer(row, col);
       		tcr.rightAlignText(true);
       	}
    }
    
    /**
     * All three lists are cleared first, so rebuilding never duplicates rows.
     */
    private void buildGPZAAPZIIPTogether() {
    	partitions.clear();
		associatedZAAPPartitions.clear();
		associatedZIIPPartitions.clear();
		buildGPZAAPZIIPPartitionData();
	}
	
	private void buildGPZAAPZIIPPartitionData() {
		ArrayList<LPARDetail> traditionalPartitions = lpConfig.getPartitions();

		Iterator<LPARDetail> i = traditionalPartitions.iterator();
		while (i.hasNext()) {
			LPARDetail lpDetail = i.next();
			// Only undeleted general-purpose partitions running a z/OS SCP and included in the
			// study are listed. Each one is followed directly by its zAAP and then its zIIP
			// partition, when those are in the study.
			if (lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE && !lpDetail.isDeleted() && lpDetail.getSCPName().startsWith("z/OS") && lpDetail.includeInStudy()) {
				partitions.add(lpDetail);
				if (lpDetail.associatedZAAPPartitionIncludedInStudy()) {
					LPARDetail zaapPartition = lpDetail.getAssociatedZAAPPartition();
					partitions.add(zaapPartition);
				}
				if (lpDetail.associatedZIIPPartitionIncludedInStudy()) {
					LPARDetail ziipPartition = lpDetail.getAssociatedZIIPPartition();
					partitions.add(ziipPartition);
				}
			}
		}
		setPartitionNumbers();
	}
	
	/**
	 * Only general-purpose rows get sequential numbers, starting at 1. zAAP/zIIP rows get -1,
	 * which getValueAt shows as blank. For example, GP A, zIIP A, GP B are numbered 1, -1, 2.
	 */
	private void setPartitionNumbers() {
		int partitionNumber = 1;
		Iterator<LPARDetail> i = partitions.iterator();
		while (i.hasNext()) {
			LPARDetail lpDetail = i.next();
			if (lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE) {
				if (lpDetail.includeInStudy()) {
					lpDetail.setPartitionNumber(partitionNumber);
					partitionNumber = partitionNumber+1;
				}
				else {
					lpDetail.setPartitionNumber(-1);
				}
			}
			else if (lpDetail.getPartitionType() == PCRDefaults.ZAAP || lpDetail.getPartitionType() == PCRDefaults.ZIIP) {
				if (lpDetail.includeInStudy() || lpDetail.parentPartitionIncludedInStudy()) {
					lpDetail.setPartitionNumber(-1);
				}
			}
		}
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// Only the totals-updated event triggers a refresh; all other configuration property
		// changes are ignored.
		if (evt.getPropertyName().equals("LPARConfig:updateTotals")) {
			refreshViews();
		}
	}
	
	/**
	 * Every shading and alignment helper reads renderers through this table, so it must be set
	 * before any cell is read.
	 */
	protected void setJTable(javax.swing.JTable jt) {
		this.jt = jt;
	}
	
   	/**
   	 * Iterates the live row list in display order.
   	 */
   	public Iterator<LPARDetail> getTableIterator() {
		return partitions.iterator();
	}

   	private void notifyOurCaller(String message) {
        // The error text is passed as the action command, with event id 0.
        li.actionPerformed(new ActionEvent(this, 0, message));
	}
   	
   	/**
   	 * Shows a warning dialog over the owning frame and then refreshes the table.
   	 */
   	protected void displayNotice(String message) {
   		JOptionPane.showMessageDialog(fr, message, "Notice", JOptionPane.WARNING_MESSAGE);
   		refreshViews();
   	}
    
   	protected void refreshViews() {
   		fireTableDataChanged();
   	}
   
   	protected void tableChanged(TableModelEvent e) {
		fireTableChanged(e);
	}

   	/**
   	 * True when the layout includes the SRB column.
   	 */
   	public boolean isSRB() {
   		return srbFound;
   	}

}
