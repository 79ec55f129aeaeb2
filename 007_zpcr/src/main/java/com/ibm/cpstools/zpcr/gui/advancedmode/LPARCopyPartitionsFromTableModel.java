/*
 * Table model for picking partitions from one LPAR configuration to copy into a second, target
 * configuration. On construction it collects the source configuration's non-deleted partitions in
 * display order: each general-purpose partition followed by its associated zAAP, zIIP, IFL and ICF
 * partitions, then standalone IFL and ICF partitions. It numbers them and lays out the columns
 * according to the SMT and SRB flags. getValueAt refills a one-row scratch array for the requested
 * row and, as a side effect, configures the JTable's renderers and per-row combo editors for that
 * cell, so the table must be handed in before it paints. Only the Copy LP checkbox is editable,
 * and copyPartitions clones every checked partition, with its associated partitions, into the
 * target. Property-change events from both configurations trigger rebuilds, header changes or
 * repaints.
 */
package com.ibm.cpstools.zpcr.gui.advancedmode;

import com.ibm.cpstools.IBMpalette.IBMColor;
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
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;

import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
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
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Listens to both the source and the target configuration, so removeObservers must be called when
 * the window closes to detach it from both.
 */
class LPARCopyPartitionsFromTableModel extends AbstractTableModel implements PropertyChangeListener {
    /**
     * lpConfig is the source configuration whose partitions are listed; toLPARConfig is the target
     * that receives copies and whose host engine counts limit what can be copied.
     */
    private LPARConfig lpConfig, toLPARConfig;
    /**
     * Host detail of the source configuration, captured once in the constructor and used for ABS
     * capping, SMT and decimal-place checks.
     */
    private LPARHostDetail lpHost;
    /**
     * Returns a fixed legal notice string; no other shown code calls it.
     */
    static final String copyright() {
		return
			"\n\nLicensed Materials - Property of IBM\n"
				+ "Package: com.ibm.cpstools.zpcr\n"
				+ "(C) Copyright IBM Corp. 2002, 2025. All Rights Reserved.\n"
				+ "US Government Users Restricted Rights - Use, duplication or\n"
				+ "disclosure restricted by GSA ADP Schedule Contract with IBM Corp.\n\n";
	}

    // Tracks the data displayed in the Partitions (LPAR Partitions) table.
    private ArrayList<LPARDetail> partitions = new ArrayList<LPARDetail>();

    /**
     * Table this model drives; every renderer and editor lookup goes through it, so it is null
     * until setJTable or setComboEditor runs.
     */
    private JTable jt;
    /**
     * Owning window, used as the dialog parent and cast to LPARCopyPartitionsFromWindow when
     * shading flags a partition the target cannot hold.
     */
    private JFrame fr;
    /**
     * smt and srb pick the column layout and which SMT and SRB cells are filled; showMaximum
     * switches the capacity column between maximum and minimum values.
     */
    private boolean errorInProgress, noticeMessage, showMaximum, smt, srb;
    /**
     * One-row scratch buffer sized to the active column count; getValueAt overwrites it for each
     * row it is asked about and returns a single element.
     */
    private Object[][] data;

   // Define the column headings for the table
    private String[] columnNames =
	{"<html><center>Copy<br>LP</center></html>",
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
		"<html>Minimum<br>Capacity</html>"
		};

    /**
     * Column headings used when SMT is on and SRB is off: adds the SMT check column and the
     * Benefit column before capacity, giving 16 columns.
     */
    private String[] columnNamesWithSMT =
    	{"<html><center>Copy<br>LP</center></html>",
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
    		"<html>Minimum<br>Capacity</html>"
    };

    /**
     * Column headings used when both SMT and SRB are on: also inserts the SRB column after Type,
     * giving 17 columns, which matches the default index values below.
     */
    private String[] columnNamesWithSRB =
	{"<html><center>Copy<br>LP</center></html>",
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
		"<html>Minimum<br>Capacity</html>"
	};

	// column indices
	private final int COPY_LP =0;
	private final int INCLUDE_IN_STUDY = 1;
	private final int NUMBER = 2;
	private final int TYPE = 3;
	/**
	 * These indices are not final because the constructor shifts them left by one when there is no
	 * SRB column; SMT columns that do not exist get negative indices so no real column number ever
	 * matches them.
	 */
	private int SRB = 4;
	private int NAME = 5;
	private int SCP = 6;
	private int WORKLOAD = 7;
	private int MODE = 8;
	private int LCPS = 9;
	private int WEIGHT =10;
	private int WEIGHT_PERCENT = 11;
	private int CAPPING = 12;
	private int ABS_CAPPING = 13;
	private int SMT = 14;
	private int SMT_BENEFIT = 15;
	private int CAPACITY = 16;

    /**
     * Wires both configurations' listeners first, then fixes the column layout before building
     * rows, because the rows and data buffer depend on the final column count.
     */
    protected LPARCopyPartitionsFromTableModel(LPARConfig lpConfig, LPARConfig toLPARConfig, JFrame win, boolean smt, boolean srb) {
        super();
        this.lpConfig = lpConfig;
        this.toLPARConfig = toLPARConfig;
        this.smt = smt;
        this.srb = srb;
        this.fr = win;
        lpConfig.addPropertyChangeListener(this);
        toLPARConfig.addPropertyChangeListener(this);
        lpHost = lpConfig.lpHost();
        // With both flags the default indices already fit the 17-column SRB heading set, so only
        // the headings are swapped.
        if(smt && srb) { // if we have both SMT and SRB set.
    	    columnNames = null;
	   	    columnNames = Arrays.copyOf(columnNamesWithSRB, columnNamesWithSRB.length);
    	} else if(smt && !srb) {
    		columnNames = null;
    		columnNames = Arrays.copyOf(columnNamesWithSMT, columnNamesWithSMT.length);
    		SRB = -1;
    		NAME = 4;
    		SCP = 5;
		    WORKLOAD = 6;
    		MODE = 7;
    		LCPS = 8;
    		WEIGHT =9;
    		WEIGHT_PERCENT = 10;
    		CAPPING = 11;
    		ABS_CAPPING = 12;
    		SMT = 13;
    		SMT_BENEFIT = 14;
    		CAPACITY = 15;
    	} else {
    		SRB = -1;
    		NAME = 4;
    		SCP = 5;
		    WORKLOAD = 6;
   		    MODE = 7;
		    LCPS = 8;
		    WEIGHT = 9;
		    WEIGHT_PERCENT = 10;
		    CAPPING = 11;
		    ABS_CAPPING = 12;
		    // SMT and SMT_BENEFIT get distinct negative values so comparisons such as col == SMT
		    // in the shading code never hit a real column.
		    SMT = -1;
		    SMT_BENEFIT = -2;
		    CAPACITY = 13;
        }
        // Sized after the heading choice so every index assigned above fits in the scratch row.
        data = new Object[1][columnNames.length];
		// Initial max/min choice comes from the target configuration; later changes arrive through
		// propertyChange.
		showMaximum = toLPARConfig.showMaximum();
		// Builds the row list and assigns display numbers; must run after the listeners are
		// registered so later rebuild events apply to the same list.
		buildGPZAAPZIIPIFLICFTogether(); // fill the partition arraylist
    }

    @Override
	public int getColumnCount() {return columnNames.length;}

    /**
     * Declaring the Copy LP column as Boolean lets JTable render it as a checkbox; every other
     * column reports Object.
     */
    @Override
	public Class<?> getColumnClass(int col) {
        Class<?> dataType;

        if (col == COPY_LP)
            dataType = Boolean.class;
        else
            dataType = super.getColumnClass(col);

        return dataType;
    }

    @Override
	public String getColumnName(int col) {return columnNames[col];}

    /**
     * One row per collected partition, so the count changes only when the partition list is
     * rebuilt.
     */
    @Override
	public int getRowCount() {return partitions.size();}

    /**
     * Only the Copy LP checkbox can be edited, and only when the partition is not already copied
     * or being copied and the target host has enough engines of each needed type.
     */
    @Override
	public boolean isCellEditable(int row, int col) {
        LPARDetail lparDetail = partitions.get(row);
        boolean rc = false;

        if (col == COPY_LP) {
            rc = true;
            if (lparDetail.migrated() || lparDetail.copyMigrateInProgress()) {
                rc = false;
            }
            // A general-purpose row is locked if any associated specialty partition needs more
            // LCPs than the target host has of that engine type, since copying the parent copies
            // its children too.
            if (lparDetail.associatedZAAPPartitionPresent() && toLPARConfig.lpHost().zaapCPs() < lparDetail.getAssociatedZAAPPartition().getNumberOfLCPs()) {
                rc = false;
            }
            if (lparDetail.associatedZIIPPartitionPresent() && toLPARConfig.lpHost().ziipCPs() < lparDetail.getAssociatedZIIPPartition().getNumberOfLCPs()) {
                rc = false;
            }
            if (lparDetail.associatedIFLPartitionPresent() && toLPARConfig.lpHost().iflCPs() < lparDetail.getAssociatedIFLPartition().getNumberOfLCPs()) {
                rc = false;
            }
            if (lparDetail.associatedICFPartitionPresent() && toLPARConfig.lpHost().icfCPs() < lparDetail.getAssociatedICFPartition().getNumberOfLCPs()) {
                rc = false;
            }
            // The partition's own type is checked last: a general-purpose partition needs enough
            // GP engines on the target, and a specialty partition with a parent is never
            // selectable on its own because it is copied with its parent.
            if (lparDetail.gpPartition()) {
            	if (toLPARConfig.lpHost().generalPurposeCPs() < lparDetail.getNumberOfLCPs()) {
            		rc = false;
            	}
            } else if ((lparDetail.zaapPartition() || lparDetail.ziipPartition() || lparDetail.iflPartition() || lparDetail.icfPartition())
                       && (lparDetail.parentPartitionPresent())) {
                rc = false;
            } else if (lparDetail.iflPartition()) {
            	if (toLPARConfig.lpHost().iflCPs() < lparDetail.getNumberOfLCPs()) {
            		rc = false;
            	}
            } else if (lparDetail.icfPartition()) {
            	if (toLPARConfig.lpHost().icfCPs() < lparDetail.getNumberOfLCPs()) {
            		rc = false;
            	}
            }
        }
        return rc;
    }

    /**
     * Builds the whole row into data[0] on each call and returns one element; editors, shading and
     * alignment for the requested cell are configured before the values are filled.
     */
    @Override
	public Object getValueAt(int row, int col) {
        // Each call clears at most one of the two message flags, the error flag first.
        if (errorInProgress)
            errorInProgress = false;
        else if (noticeMessage)
            noticeMessage = false;
        if (row < partitions.size()) {
            LPARDetail lparDetail = partitions.get(row);
            // setup editors
            loadIndividualPoolSCPComboBox(lparDetail, row, col);
            loadWorkloads(lparDetail, row, col);
            loadModes(row, col);
            loadLCPs(lparDetail, row, col);
            // shade cells
            if (lparDetail.getPartitionType() == PCRDefaults.ZAAP ||
            	lparDetail.getPartitionType() == PCRDefaults.ZIIP)
                shadeZAAPZIIPCells(lparDetail, row, col);
            else
            	shadeCell(lparDetail, row, col);
            centerText(row, col);
            // check special fields
            data[0][COPY_LP] = lparDetail.selectedForMigration();
            data[0][INCLUDE_IN_STUDY] = lparDetail.includeInStudy() ? "<html><b>\u2713</b></html>" : "";
            // Partitions numbered -1 by setPartitionNumbers show a blank number.
            data[0][NUMBER] = lparDetail.getPartitionNumber() > 0 ? formatCellValue(lparDetail.getPartitionNumber()) : "  ";
            data[0][TYPE] = "  " + lparDetail.getPartitionTypeName();
            // The SRB check on the index also guards the case where srb is set but the constructor
            // dropped the SRB column because SMT is off.
            if(srb && SRB >= 0) {
            	if(lparDetail.isSRBoosted()) {
            		data[0][SRB] = " "  + lparDetail.srBoostTypeAsString();
            	} else {
            		data[0][SRB] = " " ;
            	}
            }
            data[0][NAME] = "  " + lparDetail.getPartitionName();
            data[0][SCP] = "  " + lparDetail.getSCPName();
            data[0][WORKLOAD] = "  " + lparDetail.getWorkload();
            data[0][MODE] = "  " + lparDetail.getLPMode();
            data[0][LCPS] = "  " + formatCellValue(lparDetail.getNumberOfLCPs());
            // A negative share weight means no weight applies, so n/a is shown and the percentage
            // is blanked.
            if (lparDetail.getShareWeight() < 0) {
                data[0][WEIGHT] = "n/a  ";
                data[0][WEIGHT_PERCENT] = " ";
            } else {
                data[0][WEIGHT] = "  " + formatCellValue(lparDetail.getShareWeight());
                // The percentage is this partition's weight over the total weight of its engine
                // pool; for example weight 300 against a GP total of 1000 passes 0.3 to
                // CPercent.toString with 2 places.
                int totalWeight = partitionWeight(lparDetail);
                data[0][WEIGHT_PERCENT] = CPercent.toString((float) lparDetail.getShareWeight() / totalWeight, 2);
            }
            data[0][CAPPING] = lparDetail.isHardCapped() ? "<html><b>\u2713</b></html>" : "";

            // A boosted zIIP under SRB shows no ABS capping value, matching the gray shading in
            // shadeZAAPZIIPCells.
            if(srb && lparDetail.ziipPartition() && lparDetail.isZIIPBoost()) {
            	data[0][ABS_CAPPING] = " ";
            } else if (lparDetail.getLPMode().equals("SHR") && (lparDetail.getABSCappingUsed() && lpHost.supportsABSCapping())) {
            	data[0][ABS_CAPPING] = CFloat.toString(lparDetail.getABSCapping(), 2);
            } else if (lparDetail.getLPMode().equals("SHR") && !lparDetail.getABSCappingInputValid() && lpHost.supportsABSCapping()) {
                data[0][ABS_CAPPING] = CFloat.toString(lparDetail.getABSCapping(), 2);
            } else {
            	data[0][ABS_CAPPING] = "";
            }

            // SMT cells exist only in the SMT layouts, where SMT and SMT_BENEFIT have non-negative
            // indices.
            if(smt) {
	        	data[0][SMT] = lparDetail.getSMTBenefitUsed() ?  "<html><b>\u2713</b></html>" : "";
	            // Has an effect only when col is the Capacity column.
	            rightAlignText(row, col);
	        	// A benefit appears only when the input is usable, the SCP supports SMT and the
	        	// benefit is used; an unmeasured value is prefixed with est.
	        	if(lparDetail.getSMTBenefitInputUsable() && lparDetail.getSCP().smtSupported() && lparDetail.getSMTBenefitUsed()) {
	        	    if(!lparDetail.isSmtBenefitMeasured()) {
	        		    data[0][SMT_BENEFIT] = "est. "  + CPercent.toString(lparDetail.getSMTBenefit(), 1);
	        	    } else {
	        		    data[0][SMT_BENEFIT] =  CPercent.toString(lparDetail.getSMTBenefit(), 1);
	        	    }
	        	} else{
	        		data[0][SMT_BENEFIT] = " ";
	        	}
            }
            // Capacity and weight percentage are shown only for partitions in the study and only
            // while the source's LCP to RCP ratio is reasonable; otherwise both are blanked,
            // overriding the percentage set above.
            if (lparDetail.includeInStudy() && !lpConfig.unreasonableLCPRCPRatio()) {
            	rightAlignText(row, col);
                // The NaN test always reads the minimum capacity, even when the maximum is
                // displayed.
                if (!Float.isNaN(lparDetail.getMinCapacity())) {
                	// The sign is dropped with Math.abs; a zero capacity shows blank, otherwise it
                	// is printed with the host's decimal-place count plus a trailing space.
                	if(Math.abs(showMaximum ? lparDetail.getMaxCapacity() : lparDetail.getMinCapacity()) == 0 ) {
                		data[0][CAPACITY] = " ";
                	} else {
                		data[0][CAPACITY] = CFloat.toString(Math.abs(showMaximum ? lparDetail.getMaxCapacity() : lparDetail.getMinCapacity()), lpHost.itrrDecimalPlaces()) + " ";
                	}
                } else {
                    data[0][CAPACITY] = "n/a";
                }
            } else {
                data[0][WEIGHT_PERCENT] = " ";
                data[0][CAPACITY] = " ";
            }
        }
        return data[0][col];
    }

    /**
     * Only the Copy LP column stores anything, and the value must be a Boolean; the table is
     * refreshed after every call, even for other columns.
     */
    @Override
	public void setValueAt(Object value, int row, int col) {
        if (row < partitions.size()) {
            LPARDetail lparDetail = partitions.get(row);
            switch (col) {
                case COPY_LP:
                    lparDetail.setSelectedForMigration(((Boolean) value).booleanValue());
                    break;
            }
        }
        refreshViews();
    }

    /**
     * Total weight used as the denominator for Weight %; delegates to the per-pool sum.
     */
    protected int partitionWeight(LPARDetail lpDetail) {
        return individualPoolPartitionWeight(lpDetail);
    }

    /**
     * Returns the source configuration's summed weights for the partition's engine pool; an
     * unrecognized type yields 0.
     */
    private int individualPoolPartitionWeight(LPARDetail lpDetail) {
        int totalWeight = 0;

        switch (lpDetail.getPartitionType()) {
            case PCRDefaults.GENERAL_PURPOSE:
                totalWeight = lpConfig.getTradWeights();
                break;
            case PCRDefaults.IFL:
                totalWeight = lpConfig.getIFLWeights();
                break;
            case PCRDefaults.ICF:
                totalWeight = lpConfig.getICFWeights();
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
     * Configures the renderer that will paint this cell for non-zAAP/zIIP rows. Background follows
     * the partition type, with warning colors and tooltips overriding it. The renderer is fetched
     * from the table and mutated each time, so these settings must be re-applied on every
     * getValueAt call.
     */
    private void shadeCell(LPARDetail lpDetail, int row, int col) {
        int numberOfLCPs = 0; // SMT - shade cell if count exceeds drawer maximum

        // Copy LP column: red when out of study, red and hidden when the target lacks engines,
        // brown when already copied, otherwise the type color.
        if (col == COPY_LP) {
        	BoolCell2Renderer bcr = (BoolCell2Renderer) jt.getCellRenderer(row, col);
        	bcr.hideCell(false);
        	bcr.shadeCell(true);
            // Order matters: the out-of-study check wins over the engine checks, so an excluded
            // partition is red but its checkbox is not hidden.
            if (!lpDetail.includeInStudy())
            	bcr.setShadeColor(PCRDefaults.lightRedBackground);
            else if(((lpDetail.associatedZAAPPartitionPresent() && toLPARConfig.lpHost().zaapCPs() < lpDetail.getAssociatedZAAPPartition().getNumberOfLCPs())
                    || (lpDetail.associatedZIIPPartitionPresent() && toLPARConfig.lpHost().ziipCPs() < lpDetail.getAssociatedZIIPPartition().getNumberOfLCPs())
                    || (lpDetail.associatedIFLPartitionPresent() && toLPARConfig.lpHost().iflCPs() < lpDetail.getAssociatedIFLPartition().getNumberOfLCPs())
                    || (lpDetail.associatedICFPartitionPresent() && toLPARConfig.lpHost().icfCPs() < lpDetail.getAssociatedICFPartition().getNumberOfLCPs()))
                    || ((lpDetail.zaapPartition() && toLPARConfig.lpHost().zaapCPs() < lpDetail.getNumberOfLCPs())
                    || (lpDetail.ziipPartition() && toLPARConfig.lpHost().ziipCPs() < lpDetail.getNumberOfLCPs())
                    || (lpDetail.iflPartition() && toLPARConfig.lpHost().iflCPs() < lpDetail.getNumberOfLCPs())
                    || (lpDetail.icfPartition() && toLPARConfig.lpHost().icfCPs() < lpDetail.getNumberOfLCPs())
                    || (lpDetail.gpPartition() && toLPARConfig.lpHost().generalPurposeCPs() < lpDetail.getNumberOfLCPs()))) {
            	// Besides hiding the checkbox, this tells the owning window that a needed engine
            	// type is missing on the target; fr must therefore be an
            	// LPARCopyPartitionsFromWindow.
            	bcr.setShadeColor(PCRDefaults.lightRedBackground);
            	bcr.hideCell(true);
            	((LPARCopyPartitionsFromWindow) fr).toProcMissing  = true;
            } else if (lpDetail.migrated() || lpDetail.copyMigrateInProgress()) {
            	bcr.setShadeColor(PCRDefaults.brown);
            	// Copied child IFL or ICF rows hide their checkbox unless still selected.
            	if ((lpDetail.iflPartition() || lpDetail.icfPartition()) && lpDetail.parentPartitionPresent())
            		bcr.hideCell(!lpDetail.selectedForMigration());
            } else if (lpDetail.iflPartition() && lpDetail.parentPartitionPresent()) {
            	bcr.hideCell(!lpDetail.selectedForMigration());
            	bcr.setShadeColor(PCRDefaults.iflPartitionBackground);
            } else if (lpDetail.icfPartition() && lpDetail.parentPartitionPresent()) {
            	bcr.hideCell(!lpDetail.selectedForMigration());
            	bcr.setShadeColor(PCRDefaults.icfPartitionBackground);
            } else
            	 bcr.setShadeColor( (lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE ? PCRDefaults.generalPurposePartitionBackground :
                         lpDetail.getPartitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground :
                         lpDetail.getPartitionType() == PCRDefaults.ZIIP ? PCRDefaults.ziipPartitionBackground :
                         lpDetail.getPartitionType() == PCRDefaults.IFL ? PCRDefaults.iflPartitionBackground : PCRDefaults.icfPartitionBackground));
        } else if (col == NAME || col == SCP || col == WORKLOAD  || col == MODE) {
        	TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
        	tcr.shadeCell(true);
            tcr.setShadeColor( (lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE ? PCRDefaults.generalPurposePartitionBackground :
            	lpDetail.getPartitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground :
               	lpDetail.getPartitionType() == PCRDefaults.ZIIP ? PCRDefaults.ziipPartitionBackground :
               	lpDetail.getPartitionType() == PCRDefaults.IFL ? PCRDefaults.iflPartitionBackground : PCRDefaults.icfPartitionBackground));
        } else if (col == LCPS) {
        	numberOfLCPs = lpDetail.getNumberOfLCPs();
        	TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
            tcr.shadeCell(true);

            // Too many LCPs for the weights (violet) takes precedence over an unmet relative
            // weight (yellow); both apply only to shared partitions in the study.
            if (lpDetail.includeInStudy() && lpDetail.getLPMode().equals("SHR") && numberOfLCPs > lpDetail.optimalLCPs()) {
                tcr.setShadeColor(PCRDefaults.noteVioletBackground);
                tcr.setToolTip("LCP count exceeds best practice, which is " + (int) lpDetail.optimalLCPs() + ", based on the weights defined", true);
            } else if (lpDetail.includeInStudy() && lpDetail.getLPMode().equals("SHR") && !lpDetail.relativeWeightMet() && !lpConfig.unreasonableLCPRCPRatio()) {
                tcr.setShadeColor(PCRDefaults.noteYellowBackground);
                tcr.setToolTip("Weight objective cannot be realized", true);
            } else {
                tcr.setShadeColor( (lpDetail.gpPartition() ? PCRDefaults.generalPurposePartitionBackground :
                    lpDetail.zaapPartition() ? PCRDefaults.zaapPartitionBackground :
                    lpDetail.ziipPartition() ? PCRDefaults.ziipPartitionBackground :
                    lpDetail.iflPartition() ? PCRDefaults.iflPartitionBackground : PCRDefaults.icfPartitionBackground));
                // Clears a tooltip left on the shared renderer by an earlier row.
                if(tcr.getToolTipText() != null) tcr.setToolTip("", false);
            }
            // count needed for drawer
            if(lpHost.supportsSMT()) {
                if(lpDetail.gpPartition() && lpDetail.associatedZIIPPartitionPresent()) numberOfLCPs += lpDetail.getAssociatedZIIPPartition().getNumberOfLCPs();
                if(numberOfLCPs > lpConfig.getMaxEnginesForDrawer()) {
                    tcr.setShadeColor(PCRDefaults.warningPinkBackground);
                    tcr.shadeCell(true);
                    int overrun = numberOfLCPs - lpConfig.getMaxEnginesForDrawer();
                    tcr.setToolTip("Partition exceeds a drawer boundry by " + overrun + " LCPs", true);
                } else {
                    // Only a drawer tooltip is cleared here, so a best-practice or weight tooltip
                    // set above survives.
                    if(tcr.getToolTipText() != null && tcr.getToolTipText().contains("exceeds a drawer")) tcr.setToolTip("", false);
                }
            }
        } else if (col == WEIGHT) {
        	TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
        	tcr.shadeCell(true);

            // Dedicated partitions have no meaningful weight, so they get only the type color and
            // no warning.
            if (lpDetail.getLPMode().equals("DED"))
            	 tcr.setShadeColor( (lpDetail.gpPartition() ? PCRDefaults.generalPurposePartitionBackground :
                                       lpDetail.zaapPartition() ? PCRDefaults.zaapPartitionBackground :
                                       lpDetail.ziipPartition() ? PCRDefaults.ziipPartitionBackground :
                                       lpDetail.iflPartition() ? PCRDefaults.iflPartitionBackground : PCRDefaults.icfPartitionBackground));
            else if (lpDetail.includeInStudy() && lpDetail.getNumberOfLCPs() > lpDetail.optimalLCPs()) {
            	 tcr.setShadeColor(PCRDefaults.noteVioletBackground);
            	 tcr.setToolTip("LCP count exceeds best practice, which is " + (int) lpDetail.optimalLCPs() + ", based on the weights defined", true);
            } else if (lpDetail.includeInStudy() && !lpDetail.relativeWeightMet() && !lpConfig.unreasonableLCPRCPRatio()) {
            	tcr.setShadeColor(PCRDefaults.noteYellowBackground);
            	 tcr.setToolTip("Weight objective cannot be realized", true);
            } else {
            	tcr.setShadeColor( (lpDetail.gpPartition() ? PCRDefaults.generalPurposePartitionBackground :
                    lpDetail.zaapPartition() ? PCRDefaults.zaapPartitionBackground :
                    lpDetail.ziipPartition() ? PCRDefaults.ziipPartitionBackground :
                    lpDetail.iflPartition() ? PCRDefaults.iflPartitionBackground : PCRDefaults.icfPartitionBackground));
            	tcr.setToolTip("", false);
            }
        } else if (col == WEIGHT_PERCENT || col == CAPPING || col == SMT) {
            TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
            tcr.shadeCell(true);
            tcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE ? PCRDefaults.generalPurposePartitionBackground :
                    lpDetail.getPartitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground :
                    lpDetail.getPartitionType() == PCRDefaults.ZIIP ? PCRDefaults.ziipPartitionBackground :
                    lpDetail.getPartitionType() == PCRDefaults.IFL ? PCRDefaults.iflPartitionBackground : PCRDefaults.icfPartitionBackground);
        } else if (col == ABS_CAPPING) {
        	TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
        	tcr.shadeCell(true);

            // Gray marks ABS capping as unavailable on this host; otherwise an invalid entry or
            // one low enough to cut minimum capacity turns pink.
            if (!lpHost.supportsABSCapping())
            	tcr.setShadeColor(PCRDefaults.grayBackground);
            else if (lpDetail.includeInStudy() && !lpDetail.getABSCappingUsed() && !lpDetail.getABSCappingInputValid()) {
            	tcr.setShadeColor(PCRDefaults.warningPinkBackground);
                tcr.setToolTip("ABS Capping value isn't valid", true);
            } else if (lpDetail.includeInStudy() && lpDetail.getABSCappingInputTooLow()) {
            	tcr.setShadeColor(PCRDefaults.warningPinkBackground);
                tcr.setToolTip("ABS Capping value is reducing the minimum capacity", true);
            } else {
            	tcr.setShadeColor( (lpDetail.gpPartition() ? PCRDefaults.generalPurposePartitionBackground :
                       lpDetail.zaapPartition() ? PCRDefaults.zaapPartitionBackground :
                       lpDetail.ziipPartition() ? PCRDefaults.ziipPartitionBackground :
                       lpDetail.iflPartition() ? PCRDefaults.iflPartitionBackground : PCRDefaults.icfPartitionBackground));
            }
        } else if (col == SMT_BENEFIT) {
        	TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
        	tcr.shadeCell(true);

        	// A negative SMT benefit is drawn in brown text.
        	if(lpDetail.getSMTBenefit() < 0)
        		tcr.setForegroundColor(PCRDefaults.brown);
        	else
        		tcr.setForegroundColor(IBMColor.BLACK);

            tcr.setShadeColor( (lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE ? PCRDefaults.generalPurposePartitionBackground :
                lpDetail.getPartitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground :
                lpDetail.getPartitionType() == PCRDefaults.ZIIP ? PCRDefaults.ziipPartitionBackground :
                lpDetail.getPartitionType() == PCRDefaults.IFL ? PCRDefaults.iflPartitionBackground : PCRDefaults.icfPartitionBackground));
        } else if (srb && (col == NUMBER || col == TYPE || col == SRB)) {
        	TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
        	tcr.shadeCell(true);

            if (lpDetail.gpPartition() && lpDetail.isSRBoosted()) {
            	 tcr.setShadeColor(PCRDefaults.lightRedBackground);
            	 if(col == SRB) {
            		StringBuffer str = new StringBuffer();
            		int bt = lpDetail.srBoostType();
            		tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
            		// Boost types map to text as follows: 1 gives zIIP assist, 2 gives full-speed
            		// GP, and 3 gives both phrases joined by and.
            		if (bt >= 2)
            			str.append("GP LCPs boosted to full speed");
            		else if (bt == 1)
            			str.append("zIIP LCPs used to assist GP workload");
            		if (bt == 3)
            			str.append(" and zIIP LCPs used to assist GP workload");
            		tcr.setToolTip(str.toString(), true);
            	} else tcr.setToolTip("", false);
            } else {
               	tcr.setToolTip("", false);
               	tcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE ? PCRDefaults.generalPurposePartitionBackground :
                    lpDetail.getPartitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground :
                    lpDetail.getPartitionType() == PCRDefaults.ZIIP ? PCRDefaults.ziipPartitionBackground :
                    lpDetail.getPartitionType() == PCRDefaults.IFL ? PCRDefaults.iflPartitionBackground : PCRDefaults.icfPartitionBackground);
            }
        } else {
        	// Remaining columns, such as No., Type and Include, get the type color; setColumnBold
        	// gets true only for columns at or past Capacity.
        	TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
        	tcr.shadeCell(true);
            tcr.setColumnBold(jt, col, col >= CAPACITY);
            tcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE ? PCRDefaults.generalPurposePartitionBackground :
                    lpDetail.getPartitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground :
                    lpDetail.getPartitionType() == PCRDefaults.ZIIP ? PCRDefaults.ziipPartitionBackground :
                    lpDetail.getPartitionType() == PCRDefaults.IFL ? PCRDefaults.iflPartitionBackground : PCRDefaults.icfPartitionBackground);
        }
    }

    /**
     * Shading for zAAP and zIIP rows. It mirrors shadeCell, but the Copy LP checkbox is always
     * hidden unless selected, colors are limited to the two specialty colors, and SRB zIIP
     * boosting grays the capping cells.
     */
    private void shadeZAAPZIIPCells(LPARDetail lpDetail, int row, int col) {
        int numberOfLCPs = 0; // LCP count checked against the drawer maximum

        if (col == COPY_LP) {
        	BoolCell2Renderer bcr = (BoolCell2Renderer) jt.getCellRenderer(row, col);
        	// These rows are normally copied with their parent, so the checkbox is visible only
        	// when already selected.
        	bcr.hideCell(!lpDetail.selectedForMigration());
        	bcr.shadeCell(true);

            bcr.setShadeColor(!lpDetail.includeInStudy() ? PCRDefaults.lightRedBackground :
                     (lpDetail.migrated() || lpDetail.copyMigrateInProgress() ? PCRDefaults.brown :
                     (lpDetail.getPartitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground : PCRDefaults.ziipPartitionBackground)));

        } else if (col == LCPS) {
        	numberOfLCPs = lpDetail.getNumberOfLCPs();
        	TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
        	tcr.shadeCell(true);

            if (lpDetail.includeInStudy() && lpDetail.getLPMode().equals("SHR") && numberOfLCPs > lpDetail.optimalLCPs()) {
            	 tcr.setShadeColor(PCRDefaults.noteVioletBackground);
            	 tcr.setToolTip("LCP count exceeds best practice, which is " + (int) lpDetail.optimalLCPs() + ", based on the weights defined", true);
            } else if (lpDetail.includeInStudy() && lpDetail.getLPMode().equals("SHR") && !lpDetail.relativeWeightMet() && !lpConfig.unreasonableLCPRCPRatio()) {
            	 tcr.setShadeColor(PCRDefaults.noteYellowBackground);
            	 tcr.setToolTip("Weight objective cannot be realized", true);
            } else {
            	 tcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground : PCRDefaults.ziipPartitionBackground);
            	 if(tcr.getToolTipText() != null) tcr.setToolTip("", false);
            }
            // SMT - shade cell if count exceeds drawer maximum
            if(lpHost.supportsSMT()) {
                // For a zIIP row the parent GP partition's LCPs are added before the drawer check;
                // getParentPartition must return a partition for every zIIP row on an SMT host.
                if(lpDetail.ziipPartition()) numberOfLCPs += lpDetail.getParentPartition().getNumberOfLCPs();
                if(numberOfLCPs > lpConfig.getMaxEnginesForDrawer()) {
                	tcr.setShadeColor(PCRDefaults.warningPinkBackground);
                	tcr.shadeCell(true);
                    int overrun = numberOfLCPs - lpConfig.getMaxEnginesForDrawer();
                    tcr.setToolTip("Partition exceeds a drawer boundry by " + overrun + " LCPs", true);
                } else if(tcr.getToolTipText() != null && tcr.getToolTipText().contains("exceeds a drawer")) tcr.setToolTip("", false);
            }

        } else if (col == WEIGHT) {
            TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
            tcr.shadeCell(true);

            if (lpDetail.getLPMode().equals("DED"))
            	tcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground : PCRDefaults.ziipPartitionBackground);
            else if (lpDetail.includeInStudy() && lpDetail.getNumberOfLCPs() > lpDetail.optimalLCPs()) {
                tcr.setShadeColor(PCRDefaults.noteVioletBackground);
                tcr.setToolTip("LCP count exceeds best practice, which is " + (int) lpDetail.optimalLCPs() + ", based on the weights defined", true);
            } else if (lpDetail.includeInStudy() && !lpDetail.relativeWeightMet() && !lpConfig.unreasonableLCPRCPRatio()) {
            	tcr.setShadeColor(PCRDefaults.noteYellowBackground);
            	tcr.setToolTip("Weight objective cannot be realized", true);
            } else {
            	tcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground : PCRDefaults.ziipPartitionBackground);
            	tcr.setToolTip("", false);
            }

        } else if (col == CAPPING) {
        	TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
        	tcr.shadeCell(true);

            // A zIIP boosted under SRB has capping grayed out, matching the blank ABS value in
            // getValueAt.
            if(srb && lpDetail.ziipPartition() && lpDetail.isZIIPBoost()) {  // if the zip is boosted then disable the capping
              	tcr.setShadeColor(PCRDefaults.grayBackground);
            } else {
            	tcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground : PCRDefaults.ziipPartitionBackground);
            }

        } else if (col == ABS_CAPPING) {
        	TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
        	tcr.shadeCell(true);

        	// Unsupported ABS capping and SRB-boosted zIIPs both gray the cell before any validity
        	// check.
        	if (!lpHost.supportsABSCapping() || (srb && lpDetail.ziipPartition() && lpDetail.isZIIPBoost()))
        		tcr.setShadeColor(PCRDefaults.grayBackground);
            else if (lpDetail.includeInStudy() && !lpDetail.getABSCappingUsed() && !lpDetail.getABSCappingInputValid()) {
            	tcr.setShadeColor(PCRDefaults.warningPinkBackground);
            	tcr.setToolTip("ABS Capping value isn't valid", true);
            } else if (lpDetail.includeInStudy() && lpDetail.getABSCappingInputTooLow()) {
            	tcr.setShadeColor(PCRDefaults.warningPinkBackground);
            	tcr.setToolTip("ABS Capping value is reducing the minimum capacity", true);
            }  else {
            	tcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground : PCRDefaults.ziipPartitionBackground);
            }

        } else if (col == SMT_BENEFIT) {
        	TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
        	tcr.shadeCell(true);

        	if(lpDetail.getSMTBenefit() < 0)
        		tcr.setForegroundColor(PCRDefaults.brown);
        	else
        		tcr.setForegroundColor(IBMColor.BLACK);

        	tcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground :
        		PCRDefaults.ziipPartitionBackground);

        } else if(srb && (col == NUMBER || col == TYPE || col == SRB)) {
        	TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
        	tcr.shadeCell(true);

            // Only boosted zIIP rows are marked here; GP boosting is handled in shadeCell.
            if (lpDetail.ziipPartition() && lpDetail.isSRBoosted()) { // shade cell if boosted
            	tcr.setShadeColor(PCRDefaults.lightRedBackground);
            	if(col == SRB) {
            		StringBuffer str = new StringBuffer();
            		int bt = lpDetail.srBoostType();
            		tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
            		if (bt >= 2)
            			str.append("GP LCPs boosted to full speed");
            		else if (bt == 1)
            			str.append("zIIP LCPs used to assist GP workload");
            		if (bt == 3)
            			str.append(" and zIIP LCPs used to assist GP workload");
            		tcr.setToolTip(str.toString(), true);
            	} else tcr.setToolTip("", false);
            } else {
            	tcr.setToolTip("", false);
            	tcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground :
            		PCRDefaults.ziipPartitionBackground);
            }

        } else {
        	TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
        	tcr.shadeCell(true);
            tcr.setColumnBold(jt, col, col >= CAPACITY);
            tcr.setShadeColor(lpDetail.getPartitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground : PCRDefaults.ziipPartitionBackground);
        }
    }

    /**
     * Formats an integer with the default locale's grouping and no fractions, then pads three
     * trailing spaces; for example 1234 becomes 1,234 followed by three spaces in an English
     * locale.
     */
    private String formatCellValue(int value) {
        NumberFormat nf = NumberFormat.getNumberInstance();

        nf.setMinimumFractionDigits(0);
        nf.setMaximumFractionDigits(0);
        String number = nf.format(value);
        return number + "   ";
    }

    /**
     * Sets the renderer alignment for the given column: check-mark and capping-to-capacity columns
     * are centered, while No. and the LCPs to Weight % range are right-aligned.
     */
    private void centerText(int row, int col) {
        if (col == INCLUDE_IN_STUDY || (col >= CAPPING && col <= CAPACITY))
        {
         	TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
        	tcr.centerText(true);
       }
        else if (col == NUMBER || col >= LCPS && col <= WEIGHT_PERCENT)
        {
        	TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
        	tcr.rightAlignText(true);
        }
        else if (col > LCPS && col != CAPPING)
        {
           	TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
           	tcr.centerText(false);
        }
    }

    /**
     * Installs a fresh editable SCP combo for this row on each call; the choices depend on the
     * partition type.
     */
    private void loadIndividualPoolSCPComboBox(LPARDetail lpDetail, int row, int col) {
        LPARHostDetail lpHost = lpConfig.lpHost();
        // zAAP and zIIP partitions both get this single-entry list.
        String[] zaap =     {"z/OS 1.6"};

        JComboBox<String> comboBox = null;

        if (col == SCP) {
            ComboEditor comboEditor = (ComboEditor) jt.getCellEditor(row, col);
            switch (lpDetail.getPartitionType()) {
                case PCRDefaults.GENERAL_PURPOSE:
                    // A GP partition with no IFL in the study and no zAAP or zIIP partners gets
                    // the host's general list; otherwise the host returns an association-aware
                    // list keyed on whether an IFL partition is in the study.
                    comboBox = new JComboBox<String>((!lpDetail.associatedIFLPartitionIncludedInStudy()) && (!lpDetail.associatedZAAPPartitionPresent()) && (!lpDetail.associatedZIIPPartitionPresent()) ? lpHost.gpSCPSSupported() : lpHost.getSCPListAssoc(lpDetail.associatedIFLPartitionIncludedInStudy()));
                    break;
                case PCRDefaults.IFL:
                    comboBox = new JComboBox<String>(LPSCP.getLPARIFLPartitionSCPList());
                    break;
                case PCRDefaults.ICF:
                    comboBox = new JComboBox<String>(LPSCP.getLPARICFPartitionSCPList());
                    break;
                case PCRDefaults.ZAAP:
                    comboBox = new JComboBox<String>(zaap);
                    break;
                case PCRDefaults.ZIIP:
                    comboBox = new JComboBox<String>(zaap);
                    break;
            }
            // Assumes one of the five partition types matched, since comboBox is used
            // unconditionally here.
            comboBox.setEditable(true);
            comboBox.addItemListener(new ComboBoxListener());
            // The visible row count matches the item count so the dropdown needs no scrollbar.
            comboBox.setMaximumRowCount(comboBox.getItemCount());
            comboEditor.setEditorAt(row, new DefaultCellEditor(comboBox));
        }
    }

    /**
     * Installs a per-row workload combo built from the partition's SCP and type.
     */
    private void loadWorkloads(LPARDetail lpDetail, int row, int col) {
        if (col == WORKLOAD) {
        	ComboEditor comboEditor = (ComboEditor) jt.getCellEditor(row, col);
            JComboBox<String> comboBox = new JComboBox<String>(buildWorkloadList(lpDetail));
            comboBox.setEditable(true);
            comboBox.setMaximumRowCount(comboBox.getItemCount());
            comboBox.addItemListener(new ComboBoxListener());
            comboEditor.setEditorAt(row, new DefaultCellEditor(comboBox));
        }
    }

    /**
     * Installs a per-row combo offering dedicated or shared mode.
     */
    private void loadModes(int row, int col) {
    	String[] modes = {"DED", "SHR"};

        if (col == MODE) {
             ComboEditor comboEditor = (ComboEditor) jt.getCellEditor(row, col);
             JComboBox<String> comboBox = new JComboBox<String>(modes);
             comboBox.setEditable(true);
             comboBox.addItemListener(new ComboBoxListener());
             comboEditor.setEditorAt(row, new DefaultCellEditor(comboBox));
        }
     }

    /**
     * Installs an LCP-count combo listing 1..n and preselects the current count, capped at n; for
     * example 4 LCPs with 6 choices selects index 3, and a count of 0 selects the first entry.
     */
    private void loadLCPs(LPARDetail lpDetail, int row, int col) {
        if (col == LCPS) {
            int value = Math.min(lpDetail.getNumberOfLCPs(), getLCPs(lpDetail).length);
            ComboEditor comboEditor = (ComboEditor) jt.getCellEditor(row, col);
            JComboBox<String> comboBox = new JComboBox<String>(getLCPs(lpDetail));
            // An empty list is left with no selection, since setSelectedIndex(0) would fail on no
            // items.
            if (getLCPs(lpDetail).length > 0)
                comboBox.setSelectedIndex(value > 0 ? value - 1 : 0);
            comboBox.setEditable(true);
            comboBox.addItemListener(new ComboBoxListener());
            comboBox.setRenderer(new AlignListCell());
            comboEditor.setEditorAt(row, new DefaultCellEditor(comboBox));
        }
    }

    /**
     * Asks LPWKLD for the workloads valid for this SCP, type and view; any exception yields a
     * one-element array holding null.
     */
    private String[] buildWorkloadList(LPARDetail lpDetail) {
        String[] workloads;

        SCPDetail scp = lpDetail.getSCPDetail();
        try {
            workloads = LPWKLD.lparWorkloadList(scp.getLPARSCPName(), lpDetail.getPartitionType(), lpConfig.lparView());
        } catch (Exception e) {
            workloads = new String[1];
        }
        return workloads;
    }

    /**
     * Builds the choices "1  " through "n  ", where n is the engines available for the partition's
     * type. ICF uses the configuration's count, which depends on the current LCPs and whether the
     * mode is dedicated. The count is then capped by the workload limit, and an unknown type gives
     * an empty list.
     */
    private String[] getLCPs(LPARDetail lpDetail) {
        int numberOfLCPsAllowed;

        switch (lpDetail.getPartitionType()) {
            case PCRDefaults.GENERAL_PURPOSE:
                numberOfLCPsAllowed =  lpDetail.getLCPEnginesAvailable(0);
                break;
            case PCRDefaults.IFL:
                numberOfLCPsAllowed = lpDetail.getLCPEnginesAvailable(1);
                break;
            case PCRDefaults.ICF:
                numberOfLCPsAllowed =   lpConfig.getAvailableICFCPs(lpDetail.getNumberOfLCPs(), lpDetail.getLPMode().equals("SHR") ? false : true);
                break;
            case PCRDefaults.ZAAP:
                numberOfLCPsAllowed = lpDetail.getLCPEnginesAvailable(3);
                break;
            case PCRDefaults.ZIIP:
                numberOfLCPsAllowed = lpDetail.getLCPEnginesAvailable(4);
                break;
            default:
                numberOfLCPsAllowed = 0;
        }
        numberOfLCPsAllowed = adjustLCPs(lpDetail, numberOfLCPsAllowed);
        String[] lcps = new String[numberOfLCPsAllowed];
        for (int i = 0; i < numberOfLCPsAllowed; i++)
			lcps[i] = Integer.toString(i + 1) + "  ";
        return lcps;

    }

    /**
     * Caps the available count at the workload's maximum when that maximum is positive; for
     * example 10 available with a maximum of 8 gives 8, and a maximum of 0 leaves 10.
     */
    private int adjustLCPs(LPARDetail lpDetail, int availableLCPs) {
        String workload = lpDetail.getWorkload();
        return (LPWKLD.maxLCPs(workload) > 0 && availableLCPs > LPWKLD.maxLCPs(workload)) ? LPWKLD.maxLCPs(workload) : availableLCPs ;
   }

    /**
     * Has an effect only for the Capacity column.
     */
    public void rightAlignText(int row, int col) {
    	if(col == CAPACITY) {  // right-align the capacity column
	       	TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
	    	tcr.rightAlignText(true);
    	}
    }

    /**
     * Rebuilds the row list from scratch in a fixed order, then renumbers, because numbering
     * depends on that order.
     */
    private void buildGPZAAPZIIPIFLICFTogether() {

        partitions.clear();
        buildGPZAAPZIIPIFLICFPartitionData();
        buildIFLPartitionData();
        buildICFPartitionData();
        setPartitionNumbers();
    }

    /**
     * Adds each non-deleted GP partition followed directly by its associated zAAP, zIIP, IFL and
     * ICF partitions, so children always sit under their parent.
     */
    private void buildGPZAAPZIIPIFLICFPartitionData() {
        LPARDetail iflPartition, icfPartition, lparDetail, zaapPartition, ziipPartition;
        ArrayList<LPARDetail> traditionalPartitions = lpConfig.getPartitions();
        Iterator<LPARDetail> i = traditionalPartitions.iterator();
        while (i.hasNext()) {
        	lparDetail = i.next();
            if (lparDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE && !lparDetail.isDeleted()) {
                partitions.add(lparDetail);
                if (lparDetail.associatedZAAPPartitionPresent()) {
                	zaapPartition = lparDetail.getAssociatedZAAPPartition();
                    partitions.add(zaapPartition);
                }
                if (lparDetail.associatedZIIPPartitionPresent()) {
                	ziipPartition = lparDetail.getAssociatedZIIPPartition();
                    partitions.add(ziipPartition);
                }
                if (lparDetail.associatedIFLPartitionPresent()) {
                	iflPartition = lparDetail.getAssociatedIFLPartition();
                    partitions.add(iflPartition);
                }
                if (lparDetail.associatedICFPartitionPresent()) {
                	icfPartition = lparDetail.getAssociatedICFPartition();
                    partitions.add(icfPartition);
                }
            }
        }
    }

    /**
     * Adds IFL partitions with no parent key (-1), since parented ones were added under their GP
     * partition.
     */
    private void buildIFLPartitionData() {
        LPARDetail iflPartition;
        ArrayList<LPARDetail> iflPartitions = lpConfig.getPartitions();
        Iterator<LPARDetail> i = iflPartitions.iterator();
        while (i.hasNext()) {
            iflPartition = i.next();
            if (iflPartition.getPartitionType() == PCRDefaults.IFL && !iflPartition.isDeleted() && iflPartition.getParentKey() == -1) {
                partitions.add(iflPartition);
            }
        }
    }

    /**
     * Adds ICF partitions with no parent key (-1), for the same reason.
     */
    private void buildICFPartitionData() {
        LPARDetail icfPartition;
        ArrayList<LPARDetail> icfPartitions = lpConfig.getPartitions();
        Iterator<LPARDetail> i = icfPartitions.iterator();
        while (i.hasNext()) {
            icfPartition = i.next();
            if (icfPartition.getPartitionType() == PCRDefaults.ICF && !icfPartition.isDeleted() && icfPartition.getParentKey() == -1) {
                partitions.add(icfPartition);
            }
        }
    }

    /**
     * Numbers GP partitions in the study 1, 2, 3 in list order, gives parented specialty
     * partitions -1, and continues the count for standalone partitions in the study. For example,
     * included GP partitions A and B get 1 and 2, then standalone IFL and ICF partitions get 3 and
     * 4, because they follow every GP in the list. Anything out of the study gets -1.
     */
    private void setPartitionNumbers() {
        LPARDetail lpDetail;
        int otherPartition = 0, partitionNumber = 1;

        Iterator<LPARDetail> i = partitions.iterator();
        while (i.hasNext()) {
            lpDetail = i.next();
            if (lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE) {
                if (lpDetail.includeInStudy()) {
                	lpDetail.setPartitionNumber(partitionNumber);
                	partitionNumber++;
                } else {
                	lpDetail.setPartitionNumber(-1);
                }
            } else if ((lpDetail.getPartitionType() == PCRDefaults.ZAAP ||
                lpDetail.getPartitionType() == PCRDefaults.ZIIP ||
                lpDetail.getPartitionType() == PCRDefaults.IFL ||
                lpDetail.getPartitionType() == PCRDefaults.ICF) && lpDetail.getParentKey() != -1 && (lpDetail.includeInStudy() || lpDetail.parentPartitionIncludedInStudy())) {
                lpDetail.setPartitionNumber(-1);
            } else if (lpDetail.includeInStudy()) {
            	lpDetail.setPartitionNumber(otherPartition + partitionNumber);
            	otherPartition++;
            } else {
            	lpDetail.setPartitionNumber(-1);
            }
        }
    }

    /**
     * Copies every checked partition into the target configuration. The source is marked as in
     * progress, then cloned and linked back to its source. The clone's child keys are cleared so
     * it does not point at the source's children, and each associated child is cloned, reparented
     * to the new partition, renamed to its name, given a new key and added to the target. A
     * failure for one partition is printed and the loop moves on, leaving that source marked in
     * progress. Totals are then recomputed and the table refreshed.
     */
    protected void copyPartitions() {
        LPARDetail lpDetail, newPartition, newZAAP, newZIIP, newIFL, newICF, zaap, ziip, ifl, icf;

        for(Iterator<LPARDetail> it = partitions.iterator(); it.hasNext();) {
        	lpDetail = it.next();
            if (lpDetail.selectedForMigration()) {
                try {
                	// Set before cloning, so the clone carries the same in-progress flag if clone
                	// copies it.
                	lpDetail.setCopyMigrateInProgress(true);
                	newPartition = (LPARDetail) lpDetail.clone();
                    newPartition.associateMigratedPartition(lpDetail);
                    newPartition.setZAAPKey(-1);
                    newPartition.setZIIPKey(-1);
                    newPartition.setIFLKey(-1);
                    newPartition.setICFKey(-1);
                    toLPARConfig.addAMigratedPartition(newPartition);
                    if (lpDetail.associatedZAAPPartitionPresent()) {
                    	zaap = lpDetail.getAssociatedZAAPPartition();
                        newZAAP = (LPARDetail) zaap.clone();
                        newZAAP.setParentPartition(newPartition);
                        newZAAP.setPartitionName(newPartition.getPartitionName());
                        // A new key keeps the cloned child distinct from its source within the
                        // target configuration.
                        newZAAP.setPartitionKey();
                        newZAAP.associateMigratedPartition(zaap);
                        newZAAP.setLPARConfig(toLPARConfig);
                        newPartition.setZAAPPartition(newZAAP);
                        toLPARConfig.addAZAAPClonePartition(newZAAP, newPartition);
                    }
                    if (lpDetail.associatedZIIPPartitionPresent()) {
                    	ziip = lpDetail.getAssociatedZIIPPartition();
                        newZIIP = (LPARDetail) ziip.clone();
                        newZIIP.setParentPartition(newPartition);
                        newZIIP.setPartitionName(newPartition.getPartitionName());
                        newZIIP.setPartitionKey();
                        newZIIP.associateMigratedPartition(ziip);
                        newZIIP.setLPARConfig(toLPARConfig);
                        newPartition.setZIIPPartition(newZIIP);
                        toLPARConfig.addAZIIPClonePartition(newZIIP, newPartition);
                    }
                    if (lpDetail.associatedIFLPartitionPresent()) {
                    	ifl = lpDetail.getAssociatedIFLPartition();
                        newIFL = (LPARDetail) ifl.clone();
                        newIFL.setParentPartition(newPartition);
                        newIFL.setPartitionName(newPartition.getPartitionName());
                        newIFL.setPartitionKey();
                        newIFL.associateMigratedPartition(ifl);
                        newIFL.setLPARConfig(toLPARConfig);
                        newPartition.setIFLPartition(newIFL);
                        toLPARConfig.addAIFLClonePartition(newIFL, newPartition);
                    }
                    if (lpDetail.associatedICFPartitionPresent()) {
                    	icf = lpDetail.getAssociatedICFPartition();
                        newICF = (LPARDetail) icf.clone();
                        newICF.setParentPartition(newPartition);
                        newICF.setPartitionName(newPartition.getPartitionName());
                        newICF.setPartitionKey();
                        newICF.associateMigratedPartition(icf);
                        newICF.setLPARConfig(toLPARConfig);
                        newPartition.setICFPartition(newICF);
                        toLPARConfig.addAICFClonePartition(newICF, newPartition);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        // Recomputing totals also fires the updateTotals event, which this model receives as a
        // listener of the target.
        toLPARConfig.updateTotals();
        refreshViews();
    }

    /**
     * Returns true as soon as one checked row is found; an empty list gives false.
     */
    protected boolean anyPartitionsSelected() {
        LPARDetail lpDetail;
        boolean rc = false;

        for (Iterator<LPARDetail> it = partitions.iterator() ; it.hasNext(); ) {
        	lpDetail = it.next();
            if (lpDetail.selectedForMigration()) {
                rc = true;
                break;
            }
        }
        return rc;
    }

    /**
     * Responds to configuration events by name; unknown names are ignored.
     */
    @Override
	public void propertyChange(PropertyChangeEvent evt) {
        String state = evt.getPropertyName();
        if (state.equals("LPARConfig:updateTotals"))
            refreshViews();
        else if (state.equals("LPARConfig:associateZAAPSZIIPSIFLSWithGPs")) {
            // The list is rebuilt only when the association call reports true, but the view
            // refreshes either way.
            if (lpConfig.associateZAAPSZIIPSIFLSICFSWithGPs())
                buildGPZAAPZIIPIFLICFTogether();
            refreshViews();
        } else if (state.equals("LPARConfig:removeCopyMigrateInProgressPartitions")) {
            // Resets partitions still flagged in progress; no refresh is fired for this event.
            LPARDetail lpDetail;
            for (Iterator<LPARDetail> it = partitions.iterator(); it.hasNext(); ) {
            	lpDetail = it.next();
                if (lpDetail.copyMigrateInProgress())
                    lpDetail.resetMigration();
            }
        } else if (state.equals("LPARConfig:showMaximum")) {
        	// Both show events set the flag, retitle the capacity header and refresh so the
        	// capacity cells switch values.
        	showMaximum = true;
            updateTableHeaders();
        	refreshViews();
        } else if (state.equals("LPARConfig:showMinimum")) {
        	showMaximum = false;
            updateTableHeaders();
        	refreshViews();
        }
    }

    /**
     * Clears every checkbox and refreshes once at the end.
     */
    protected void unselectAllSelectedPartitions() {
        LPARDetail lpDetail;

        for (Iterator<LPARDetail> it = partitions.iterator() ; it.hasNext(); ) {
        	lpDetail =  it.next();
            if (lpDetail.selectedForMigration()) {
                lpDetail.setSelectedForMigration(false);
            }
        }
        refreshViews();
    }

    /**
     * Counterpart of the constructor's registrations; without it the model keeps receiving events
     * from both configurations.
     */
    protected void removeObservers() {
        lpConfig.deletePropertyChangeListener(this);
        toLPARConfig.deletePropertyChangeListener(this);
    }

    protected void setJTable(JTable jt) {
        this.jt = jt;
    }

    /**
     * Stores only the table; the rowEditor argument is not kept.
     */
    protected void setComboEditor(ComboEditor rowEditor, JTable jt) {
        this.jt = jt;
    }

    /**
     * Shows a modal warning over the owning window, then refreshes the table.
     */
    protected void displayNotice(String message) {
        JOptionPane.showMessageDialog(fr, message, "IBM zPCR - Notice", JOptionPane.WARNING_MESSAGE);
        refreshViews();
    }

    /**
     * Retitles the Capacity column to match showMaximum; needs jt set, and relies on CAPACITY
     * matching the column model's index.
     */
    private void updateTableHeaders() {
        // adjust name of capped table header to minimum or maximum
		JTableHeader  header = jt.getTableHeader();
 		TableColumnModel tcm = jt.getColumnModel();
 	    tcm.getColumn(CAPACITY).setHeaderValue(showMaximum ? "<html>Maximum<br>Capacity</html>" : "<html>Minimum<br>Capacity</html>");
		header.repaint();
	}

    /**
     * Signals a full data change, so JTable re-reads every visible cell through getValueAt.
     */
    protected void refreshViews() { fireTableDataChanged(); }

    protected void tableChanged(TableModelEvent e) { fireTableChanged(e); }

    /**
     * When the combo has no list selection, which happens after free text is typed, it is made
     * non-editable.
     */
    class ComboBoxListener implements ItemListener {
        @Override
		public void itemStateChanged(ItemEvent e) {
            JComboBox<?> cb = (JComboBox<?>) e.getItemSelectable();
            if (cb.getSelectedIndex() < 0)
                cb.setEditable(false);
        }
    }

    /**
     * Right-aligns the numbers in the LCP dropdown list.
     */
    class AlignListCell extends DefaultListCellRenderer {

        @Override
		public Component getListCellRendererComponent(JList<?> list, Object value, int index,
                                                      boolean isSelected, boolean cellHasFocus) {
            JLabel cell = (JLabel)
                    super.getListCellRendererComponent(list, value, index,
                            isSelected, cellHasFocus);
            cell.setHorizontalAlignment(SwingConstants.RIGHT);
            return cell;
        }
    }
}
