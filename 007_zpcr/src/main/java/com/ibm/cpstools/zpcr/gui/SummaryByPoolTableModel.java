/*
 * Swing table model that summarizes an LPAR configuration by processor pool, with rows GP, zAAP,
 * zIIP, IFL, ICF and Totals, and a set of columns chosen once in the constructor from the smt,
 * capacities and zAAPzIIP flags and the config's reserve-capacity setting. getValueAt rebuilds a
 * whole row into a one-row scratch array and returns one cell from it. Before that it sets
 * alignment and shading on the JTable's TextCellRenderer, so setJTable must run before any cell is
 * requested. The model listens to the config and refreshes all data on an update event.
 * addReserveCapacity and removeReserveCapacity change the JTable's columns, columnNames,
 * redColumns and confResCol together, so those four stay in step.
 */
package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.HeaderDetail;
import com.ibm.cpstools.utils.TableColumnHeader;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class SummaryByPoolTableModel extends AbstractTableModel implements PropertyChangeListener {

	
	static final String copyright() { return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";}

	/**
	 * Source of every count, weight and capacity shown; the constructor registers this model as
	 * its property listener.
	 */
	private LPARConfig    lpConfig;
	private LPARHostDetail lpHost;
	/**
	 * Table whose cell renderers are cast to TextCellRenderer for alignment, shading and colour;
	 * it also drives the column edits in the reserve methods.
	 */
	private JTable         jt;
	/**
	 * Scratch buffer of one row: only data[0] is used, and it is overwritten for every cell
	 * request, so its width must equal the current column count.
	 */
	private Object[][]     data;
	/**
	 * smt, zAAPzIIP and capacities decide which optional cells formatIndividualPools writes, so
	 * they must agree with the column set picked from the same flags.
	 */
	private boolean smt;
	private boolean zAAPzIIP;
	private boolean capacities;
	/**
	 * When false the zAAP row is hidden: getRowCount reports 5 and getValueAt moves every view row
	 * after the first down by one pool.
	 */
	private boolean zAAPSupport;
	private String[] columnNames; //Dynamically set
	/**
	 * Column indices that hold capacity values; other classes ask for them through colIsRed.
	 */
	private List<Integer>  redColumns = new ArrayList<Integer>();
	
	/**
	 * Each name array lists headings in the order formatIndividualPools fills cells with c++, so
	 * reordering a heading without matching the writes there misplaces data; this set has no
	 * capacity column.
	 */
	private static String[] noCapacitiesColumnNames = {
		"<html>&#8195;CP Pool</html>",
		"<html><center>Real<br>CPs</center></hmtl>",
		"LPs",
		"<html><center>DED<br>LCPs</center></html>",
		"LCPs",
		"LCP:RCP",
		"<html><center>Sum of<br>Weights</center></html>",
	};

	private static String[] withoutSMTColumnNames = {
		"<html>&#8195;CP Pool</html>",
		"<html><center>Real<br>CPs</center></html>",
		"LPs",
		"<html><center>DED<br>LCPs</center></html>",
		"LCPs",
		"LCP:RCP",
		"<html><center>Sum of<br>Weights</center></html>",
		"<html><center>Capacity<br>Totals</center></html>",

	};
	private static String[] withSMTColumnNames = {
		"<html>&#8195;CP Pool</html>",
		"<html><center>Real<br>CPs</center></html>",
		"LPs",
		"<html><center>DED<br>LCPs</center></html>",
		"LCPs",
		"LCP:RCP",
		"<html><center>Sum of<br>Weights</center></html>",
		"<html><center>SMT<br>&nbsp;Benefit&nbsp;</center></html>",
		"<html><center>Capacity<br>Totals</center></html>",
	};
	private static String[] zAAPzIIPColumnNames = {
		"<html>&#8195;CP Pool</html>",
		"<html><center>Real<br>CPs</center></html>",
		"LPs",
		"<html><center>DED<br>LCPs</center></html>",
		"LCPs",
		"LCP:RCP",
		"<html><center>Capacity<br>Totals</center></html>",
		"<html><center>Capacity<br>Consumed</center></html>",
	};
	private static String[] reservezAAPzIIPColumnNames = {
		"<html>&#8195;CP Pool</html>",
		"<html><center>Real<br>CPs</center></html>",
		"LPs",
		"<html><center>DED<br>LCPs</center></html>",
		"LCPs",
		"LCP:RCP",
		"<html><center>Configured</center></html>",
		"<html><center>Consumed</center></html>",
	};
	/**
	 * Entries [0] and [1] are inserted at the capacity column, and [2] replaces the "Capacity
	 * Totals" heading that follows them.
	 */
	private static String[] reserveTitles = {
		"<html><center>Configured</center></html>",
		"<html><center>Estimated<br>Reserve</center></html>",
		"<html><center>Totals</center></html>",
	};
	
	/**
	 * Index of the first reserve column ("Configured"); 0 means reserve columns are not shown,
	 * which works because column 0 is always the pool title.
	 */
	private int confResCol;

	public SummaryByPoolTableModel(LPARConfig currentConfig, boolean smt, boolean capacities, boolean zAAPzIIP) {
		lpConfig = currentConfig;
		this.smt = smt;
		this.zAAPzIIP = zAAPzIIP;
		this.capacities = capacities;
		
		// Establish the column headings based on ...
		if ( zAAPzIIP ) {
			// Both zAAPzIIP sets have eight columns and end in two capacity columns.
			if ( !currentConfig.isReserveCapacity() ) {
				columnNames = Arrays.copyOf(zAAPzIIPColumnNames, zAAPzIIPColumnNames.length);
			} else {
				columnNames = Arrays.copyOf(reservezAAPzIIPColumnNames, reservezAAPzIIPColumnNames.length);
			}
		} else {
			if (!capacities) {
				columnNames = Arrays.copyOf(noCapacitiesColumnNames, noCapacitiesColumnNames.length);  
			} else {
				if (smt) {
					columnNames = Arrays.copyOf(withSMTColumnNames, withSMTColumnNames.length);  
				} else {
					columnNames = Arrays.copyOf(withoutSMTColumnNames, withoutSMTColumnNames.length);  
				}
			}
		}
		
		if (!zAAPzIIP) {
			// ... and set the columns that are red (ITR-R based)
			confResCol = 0;
			// Finds the capacity column by its exact heading text: index 8 in the SMT set, 7 in
			// the set without SMT, and none (loop ends at length 7) when capacities are off.
			while (confResCol < columnNames.length &&
				  (  !columnNames[confResCol].equals("<html><center>Capacity<br>Totals</center></html>") 
				   &&!columnNames[confResCol].equals("<html><center>Totals</center></html>") ) ) {
					confResCol++;
			}
			if (confResCol < columnNames.length) {
				redColumns.add(confResCol);
				// Do we need reserve capacity?
				if (currentConfig.isReserveCapacity()) {
					// Example without SMT: 8 names, confResCol 7, so ncols has 10; indices 0 to 6
					// are copied, 7 is Configured, 8 is Estimated Reserve, and 9 takes
					// columnNames[7], which is "Capacity Totals" and so becomes "Totals".
					String ncols[] = new String[columnNames.length+2];
					for (int i = 0; i < confResCol; i++) {
						ncols[i] = columnNames[i];
					}
					ncols[confResCol] = reserveTitles[0];
					ncols[confResCol+1] = reserveTitles[1];
					for (int i = confResCol+2; i < ncols.length; i++) {
						if (columnNames[i-2].equals("<html><center>Capacity<br>Totals</center></html>")) {
							ncols[i] = reserveTitles[2];
						} else {
							ncols[i] = columnNames[i-2];
						}
					}
					// Red columns are then 7, 8 and 9 in that example.
					redColumns.add(confResCol+1);
					redColumns.add(confResCol+2);
					columnNames = ncols;
				} else {
					// Reset to 0 so showReserve and formatIndividualPools write no reserve cells.
					confResCol = 0;
				}
			} else {
				confResCol = 0;
			}
		} else {
			// The last two columns are the capacity columns
			redColumns.add(columnNames.length-2);
			redColumns.add(columnNames.length-1);
		}
		
		data = new Object[1][columnNames.length];
		
		// The config keeps a reference to this model from here on.
		currentConfig.addPropertyChangeListener(this);
				
		// The host supplies real CP counts, ITR-R decimal places and the zAAP support flag that
		// fixes the row count.
		lpHost = currentConfig.lpHost();
		
		zAAPSupport = lpHost.zaapsSupported();
		fireTableStructureChanged();
		
	}

	/**
	 * True only while reserve columns are part of the layout.
	 */
	public boolean showReserve() {
		if (confResCol != 0) {
			return true;
		}
		return false;
	}

	public int getColumnCount() {
		return columnNames.length;
	}
	public String getColumnName(int col) {
		return columnNames[col];
	}
	public Class<?> getColumnClass(int col) {
		return super.getColumnClass(col);	 
	}
	public int getRowCount() {
		// Six rows with a zAAP pool, five without; the last row is always Totals.
		return zAAPSupport ? 6:5;
	}
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	public Object getValueAt(int row, int col) {
		
		// Maps a view row to the pool index used below; without zAAP, view row 1 becomes zIIP (2)
		// and view row 4 becomes Totals (5).
		if (!zAAPSupport && row>0) row++;
		alignText(row, col);

		// The whole row is recomputed for each cell request, then only column col is returned.
		formatIndividualPools(data, row, col);
		
		return data[0][col];
		
	}
	
	/**
	 * Fills data[0] for pool index row (0 GP, 1 zAAP, 2 zIIP, 3 IFL, 4 ICF, 5 Totals), writing
	 * cells left to right and adding each optional cell only when its flag put that column in the
	 * layout.
	 */
	protected void formatIndividualPools(Object[][] data, int row, int col) {
		
		String[] rowTitles = {
				"    GP",   // General Purpose
				"    zAAP",
				"    zIIP",
				"    IFL",
				"    ICF",
				"Totals",
			};

		// getCapacityFullShare indices by pool, as used in the cases below: 0 GP, 1 IFL, 2 ICF, 3
		// zAAP, 4 zIIP; the sum fills the Totals capacity cell.
		float combinedCapacity = lpConfig.getCapacityFullShare(0) +
			lpConfig.getCapacityFullShare(3) +
			lpConfig.getCapacityFullShare(4) +
			lpConfig.getCapacityFullShare(1) +
			lpConfig.getCapacityFullShare(2);
		
		float combinedResCap = lpConfig.getGp_reserved_itrr() +
				lpConfig.getZaap_reserved_itrr() +
				lpConfig.getZiip_reserved_itrr() +
				lpConfig.getIfl_reserved_itrr() +
				lpConfig.getIcf_reserved_itrr();
		
		// Number of decimals used for every capacity value in this row.
		int decimalPlaces = lpHost.itrrDecimalPlaces();

		int dedGPs    = lpConfig.getDedicatedTraditionalCPs();
		int shrGPs    = lpConfig.getSharedTraditionalCPs();
		
		int gps       = dedGPs    + shrGPs;

		int dedZAAPs    = lpConfig.getDedicatedZAAPCPs();
		int shrZAAPs    = lpConfig.getSharedZAAPCPs();
		
		int zaaps       = dedZAAPs    + shrZAAPs;

		int dedZIIPs    = lpConfig.getDedicatedZIIPCPs();
		int shrZIIPs    = lpConfig.getSharedZIIPCPs();
		
		int ziips       = dedZIIPs    + shrZIIPs;

		int dedIFLs    = lpConfig.getDedicatedIFLCPs();
		int shrIFLs    = lpConfig.getSharedIFLCPs();
		
		int ifls       = dedIFLs    + shrIFLs;

		int dedICFs    = lpConfig.getDedicatedICFCPs();
		int shrICFs    = lpConfig.getSharedICFCPs();
		
		int icfs       = dedICFs    + shrICFs;
		
		// Dedicated and shared logical CPs summed over all five pools for the Totals row.
		int totDedLCP = dedGPs + dedZAAPs + dedZIIPs + dedIFLs + dedICFs;
		int totShrLCP = shrGPs + shrZAAPs + shrZIIPs + shrIFLs + shrICFs;

		
		int totalRCPs = lpHost.generalPurposeCPs() + lpHost.zaapCPs() + lpHost.ziipCPs() + 
							lpHost.iflCPs() + lpHost.icfCPs();

		
		// Now, let's lay out the text

		shadeCells(row, col);

		int c=0;
		// rowTitles has six entries, so row must be 0 to 5.
		data[0][c++] = rowTitles[row];
		switch (row) {
		case 0:
			// Zero counts give an empty cell instead of "0"; the two trailing spaces pad the
			// right-aligned text.
			data[0][c++] = ((lpHost.generalPurposeCPs() > 0) ? (CInteger.toString(lpHost.generalPurposeCPs()) + "  ") : "");
			data[0][c++] =  ((gps > 0) ? CInteger.toStringRight(lpConfig.getActiveTraditionalPartitions(),1,3) + "  ":"");
			data[0][c++] = ((dedGPs > 0) ? CInteger.toString(dedGPs,1) + "  ":"");
			data[0][c++] = ((shrGPs > 0) ? CInteger.toString(shrGPs,1) + "  ":"");
			// The LCP:RCP ratio is shown, to three decimals, only when the pool has shared logical
			// CPs.
			data[0][c++] = ((shrGPs > 0) ? CFloat.toString(lpConfig.getUpdatedTraditionalLCPRatio(),3) + "  ":"");
			// The weights cell exists only outside zAAPzIIP mode, matching the column sets that
			// have "Sum of Weights".
			if (!zAAPzIIP) data[0][c++] = ((gps > 0) ? CInteger.toString(lpConfig.getTradWeights(),1) + "  ":"");
			if (smt)     data[0][c++] = "";
			if (capacities) {
				// Capacity is shown in bold only when the config's LCP:RCP ratio is reasonable and
				// the value is positive; otherwise the cell holds an empty HTML string.
				data[0][c++] = "<html>" + ((!lpConfig.unreasonableLCPRCPRatio() && lpConfig.getCapacityFullShare(0) > 0f) ? "<b>" + CFloat.toString(lpConfig.getCapacityFullShare(0),decimalPlaces)+ "</b>&nbsp;":"") + "</html>";
				
				// Do we need Reserve capacity?
				if (confResCol != 0) {
					// Reserved ITR-R for the pool, then configured plus reserved, filling the
					// Estimated Reserve and Totals columns.
					data[0][c++] = "<html>" + ((!lpConfig.unreasonableLCPRCPRatio() && lpConfig.getGp_reserved_itrr() > 0f) ? "<b>" + CFloat.toString(lpConfig.getGp_reserved_itrr(),decimalPlaces) + "</b>&nbsp;":"") + "</html>";
					data[0][c++] = "<html>" + ((!lpConfig.unreasonableLCPRCPRatio() && lpConfig.getCapacityFullShare(0) + lpConfig.getGp_reserved_itrr() > 0f) ? "<b>" + CFloat.toString(lpConfig.getCapacityFullShare(0) + lpConfig.getGp_reserved_itrr(),decimalPlaces) + "</b>&nbsp;":"") + "</html>";
				}
			}
			// Placeholder for the Capacity Consumed column, which has no GP value.
			if (zAAPzIIP) data[0][c++] = " ";
			break;
		case 1:
			data[0][c++] =((lpHost.zaapCPs() > 0) ? CInteger.toString(lpHost.zaapCPs()) + "  ":"");
			data[0][c++] =  ((zaaps > 0) ? CInteger.toStringRight(lpConfig.getActiveZAAPPartitions(),1,3) + "  ":"");
			data[0][c++] = ((dedZAAPs > 0) ? CInteger.toString(lpConfig.getDedicatedZAAPCPs(),1) + "  ":"");
			data[0][c++] = ((shrZAAPs > 0) ? CInteger.toString(lpConfig.getSharedZAAPCPs(),1) + "  ":"");
			data[0][c++] = ((shrZAAPs > 0) ? CFloat.toString(lpConfig.getUpdatedZAAPLCPRatio(),3) + "  ":"");
			if (!zAAPzIIP) data[0][c++] = ((zaaps > 0) ? CInteger.toString(lpConfig.getZAAPWeights(),1) + "  ":"");
			if (smt) data[0][c++] = "";
			if (capacities) {
				data[0][c++] = "<html>" + ((!lpConfig.unreasonableLCPRCPRatio() && lpConfig.getCapacityFullShare(3) > 0f) ? "<b>" + CFloat.toString(lpConfig.getCapacityFullShare(3),decimalPlaces) + "</b>&nbsp;":"") + "</html>";
			}
			if (confResCol != 0) {
				data[0][c++] = "<html>" + ((!lpConfig.unreasonableLCPRCPRatio() && lpConfig.getZaap_reserved_itrr() > 0f) ? "<b>" + CFloat.toString(lpConfig.getZaap_reserved_itrr(),decimalPlaces) + "</b>&nbsp;":"") + "</html>";
				data[0][c++] = "<html>" + ((!lpConfig.unreasonableLCPRCPRatio() && lpConfig.getCapacityFullShare(3) + lpConfig.getZaap_reserved_itrr()> 0f) ? "<b>" + CFloat.toString(lpConfig.getCapacityFullShare(3)+lpConfig.getZaap_reserved_itrr(),decimalPlaces) + "</b>&nbsp;":"") + "</html>";
			}
			// Consumed capacity is shown only when the pool has logical CPs.
			if (zAAPzIIP) data[0][c++] = (zaaps > 0 ? "<html><b>" + CFloat.toString(lpConfig.zaapCapacityConsumed(),decimalPlaces) + "  </b></html>" : " ");
			break;
		case 2:
			data[0][c++] =((lpHost.ziipCPs() > 0) ? CInteger.toString(lpHost.ziipCPs()) + "  ":"");
			data[0][c++] =  ((ziips > 0) ? CInteger.toStringRight(lpConfig.getActiveZIIPPartitions(),1,3) + "  ":"");
			data[0][c++] = ((dedZIIPs > 0) ? CInteger.toString(lpConfig.getDedicatedZIIPCPs(),1) + "  ":"");
			data[0][c++] = ((shrZIIPs > 0) ? CInteger.toString(lpConfig.getSharedZIIPCPs(),1) + "  ":"");
			data[0][c++] = ((shrZIIPs > 0) ? CFloat.toString(lpConfig.getUpdatedZIIPLCPRatio(),3) + "  ":"");
			if (!zAAPzIIP) data[0][c++] = ((ziips > 0) ? CInteger.toString(lpConfig.getZIIPWeights(),1) + "  ":"");
			// The SMT Benefit cell carries the config's string only for zIIP and IFL; the other
			// pools write an empty string.
			if (smt) data[0][c++] = lpConfig.getPoolSMTBenefit(row);
			if (capacities) {
				data[0][c++] = "<html>" + ((!lpConfig.unreasonableLCPRCPRatio() && lpConfig.getCapacityFullShare(4) > 0f) ? "<b>" + CFloat.toString(lpConfig.getCapacityFullShare(4),decimalPlaces) + "</b>&nbsp;":"") + "</html>";
			}
			if (confResCol != 0) {
				data[0][c++] = "<html>" + ((!lpConfig.unreasonableLCPRCPRatio() && lpConfig.getZiip_reserved_itrr() > 0f) ? "<b>" + CFloat.toString(lpConfig.getZiip_reserved_itrr(),decimalPlaces) + "</b>&nbsp;":"") + "</html>";
				data[0][c++] = "<html>" + ((!lpConfig.unreasonableLCPRCPRatio() && lpConfig.getCapacityFullShare(4) + lpConfig.getZiip_reserved_itrr() > 0f) ? "<b>" + CFloat.toString(lpConfig.getCapacityFullShare(4)+lpConfig.getZiip_reserved_itrr(),decimalPlaces) + "</b>&nbsp;":"") + "</html>";
			}
			if (zAAPzIIP) data[0][c++] = (ziips > 0 ? "<html><b>" + CFloat.toString(lpConfig.ziipCapacityConsumed(),decimalPlaces) + "  </b></html>" : " ");
			break;
		case 3:
			data[0][c++] = ((lpHost.iflCPs() > 0) ? CInteger.toString(lpHost.iflCPs()) + "  ":"");
			data[0][c++] =  ((ifls > 0) ? CInteger.toStringRight(lpConfig.getActiveIFLPartitions(),1,3) + "  ":"");
			data[0][c++] = ((dedIFLs > 0) ? CInteger.toString(lpConfig.getDedicatedIFLCPs(),1) + "  ":"");
			data[0][c++] = ((shrIFLs > 0) ? CInteger.toString(lpConfig.getSharedIFLCPs(),1) + "  ":"");
			data[0][c++] = ((shrIFLs > 0) ? CFloat.toString(lpConfig.getUpdatedIFLLCPRatio(),3) + "  ":"");
			if (!zAAPzIIP) data[0][c++] = ((ifls > 0) ? CInteger.toString(lpConfig.getIFLWeights(),1) + "  ":"");
			if (smt) data[0][c++] = lpConfig.getPoolSMTBenefit(row);
			if (capacities) {
				data[0][c++] = "<html>" + ((!lpConfig.unreasonableLCPRCPRatio() && lpConfig.getCapacityFullShare(1) > 0f) ? "<b>" + CFloat.toString(lpConfig.getCapacityFullShare(1),decimalPlaces) + "</b>&nbsp;":"") + "</html>";
			}
			if (confResCol != 0) {
				data[0][c++] = "<html>" + ((!lpConfig.unreasonableLCPRCPRatio() && lpConfig.getIfl_reserved_itrr() > 0f) ? "<b>" + CFloat.toString(lpConfig.getIfl_reserved_itrr(),decimalPlaces) + "</b>&nbsp;":"") + "</html>";
				data[0][c++] = "<html>" + ((!lpConfig.unreasonableLCPRCPRatio() && lpConfig.getCapacityFullShare(1) + lpConfig.getIfl_reserved_itrr() > 0f) ? "<b>" + CFloat.toString(lpConfig.getCapacityFullShare(1)+lpConfig.getIfl_reserved_itrr(),decimalPlaces) + "</b>&nbsp;":"") + "</html>";
			}
			if (zAAPzIIP) data[0][c++] = " ";
			break;
		case 4:
			data[0][c++] = ((lpHost.icfCPs() > 0) ? CInteger.toString(lpHost.icfCPs()) + "  ":"");
			data[0][c++] =  ((icfs > 0) ? CInteger.toStringRight(lpConfig.getActiveICFPartitions(),1,3) + "  ":"");
			data[0][c++] = ((dedICFs > 0) ? CInteger.toString(lpConfig.getDedicatedICFCPs(),1) + "  ":"");
			data[0][c++] = ((shrICFs > 0) ? CInteger.toString(lpConfig.getSharedICFCPs(),1) + "  ":"");
			data[0][c++] = ((shrICFs > 0) ? CFloat.toString(lpConfig.getUpdatedICFLCPRatio(),3) + "  ":"");
			// ICF weights also require a positive weight sum, so a zero weight leaves the cell
			// blank.
			if (!zAAPzIIP) data[0][c++] = ((icfs > 0 && lpConfig.getICFWeights()>0) ? CInteger.toString(lpConfig.getICFWeights(),1) + "  ":"");
			if (smt) data[0][c++] = "";
			if (capacities) {
				data[0][c++] = "<html>" + ((!lpConfig.unreasonableLCPRCPRatio() && lpConfig.getCapacityFullShare(2) > 0f) ? "<b>" + CFloat.toString(lpConfig.getCapacityFullShare(2),decimalPlaces) + "</b>&nbsp;":"") + "</html>";
			}
			if (confResCol != 0) {
				data[0][c++] = "<html>" + ((!lpConfig.unreasonableLCPRCPRatio() && lpConfig.getIcf_reserved_itrr() > 0f) ? "<b>" + CFloat.toString(lpConfig.getIcf_reserved_itrr(),decimalPlaces) + "</b>&nbsp;":"") + "</html>";
				data[0][c++] = "<html>" + ((!lpConfig.unreasonableLCPRCPRatio() && lpConfig.getCapacityFullShare(2) + lpConfig.getIcf_reserved_itrr() > 0f) ? "<b>" + CFloat.toString(lpConfig.getCapacityFullShare(2)+lpConfig.getIcf_reserved_itrr(),decimalPlaces) + "</b>&nbsp;":"") + "</html>";
			}
			if (zAAPzIIP) data[0][c++] = " ";
			break;
		case 5:
			// Totals always print their counts, zero included, and leave the ratio and weights
			// cells empty.
			data[0][c++] = CInteger.toString(totalRCPs) + "  ";
			data[0][c++] =  CInteger.toStringRight(lpConfig.getActivePartitions(),1,3) + "  ";
			data[0][c++] = CInteger.toString(totDedLCP) + "  ";
			data[0][c++] = CInteger.toString(totShrLCP) + "  ";
			data[0][c++] = "";
			if (!zAAPzIIP) data[0][c++] = "";
			if (smt) {
				data[0][c++] = "";
			}
			if (capacities) {
				// The totals capacity checks only the ratio, so a 0 total still prints.
				data[0][c++] = "<html>" + ((!lpConfig.unreasonableLCPRCPRatio()) ? "<b>" + CFloat.toString(combinedCapacity,decimalPlaces) + "</b>&nbsp;":"") + "</html>";
			}
			if (confResCol != 0) {
				data[0][c++] = "<html>" + ((!lpConfig.unreasonableLCPRCPRatio()) ? "<b>" + CFloat.toString(combinedResCap,decimalPlaces) + "</b>&nbsp;":"") + "</html>";
				data[0][c++] = "<html>" + ((!lpConfig.unreasonableLCPRCPRatio()) ? "<b>" + CFloat.toString(combinedCapacity+combinedResCap,decimalPlaces) + "</b>&nbsp;":"") + "</html>";
			}
			if (zAAPzIIP) data[0][c++] = " ";
			break;
		}
	}
	/**
	 * The renderer is shared by the cells of its column, so alignment is set on every request:
	 * pool titles go left, and every other cell, the Totals title included, goes right.
	 */
	protected void alignText(int row, int col) {
		TextCellRenderer tcr;
		tcr = (TextCellRenderer) jt.getCellRenderer(row,col);
		
		int totalRow = 5;
		if (col==0 && row != totalRow) {
			tcr.centerText(false);
		} else {
			tcr.rightAlignText(true);		
		}

	}
	/**
	 * Sets the background by pool (light gray for Totals) and, for the SMT Benefit cell of zIIP
	 * and IFL, a brown foreground when the percentage is negative and black otherwise.
	 */
	protected void shadeCells(int row, int col) {
		TextCellRenderer tcr;
		tcr = (TextCellRenderer) jt.getCellRenderer(row,col);
		
		int totalRow = 5;
		if (row == totalRow) {
			tcr.setShadeColor(PCRDefaults.lightGray);
		} else
			switch(row) {
			case 0: tcr.setShadeColor(PCRDefaults.traditionalPartitionBackground); 
				break;
			case 1: tcr.setShadeColor(PCRDefaults.zaapPartitionBackground); 
				break;
			case 2: tcr.setShadeColor(PCRDefaults.ziipPartitionBackground);
				if (smt && col == 7) {
					String poolSMTBenefit = lpConfig.getPoolSMTBenefit(row);
					if (poolSMTBenefit.length() > 0 ) {
						java.text.NumberFormat defaultFormat = java.text.NumberFormat.getPercentInstance();
						// Text starting with "est" loses its first five characters before it is
						// parsed as a percentage.
						if (poolSMTBenefit.startsWith("est")) poolSMTBenefit = poolSMTBenefit.substring(5);
						try {
							// With a percent format, "-3%" parses to -0.03, which is below 0 and
							// gives brown; "12%" parses to 0.12 and gives black.
							Float poolSMTBenefitPercent = defaultFormat.parse(poolSMTBenefit.substring(0,poolSMTBenefit.length())).floatValue();
							if (poolSMTBenefitPercent < 0) tcr.setForegroundColor(PCRDefaults.brown); else tcr.setForegroundColor(Color.black);
						} catch (ParseException e) {
							// Text that does not parse is printed as a stack trace, and the
							// foreground stays as the renderer last had it.
							e.printStackTrace();
						} 
					}
				}
				break;
			case 3: tcr.setShadeColor(PCRDefaults.iflPartitionBackground);
				if (smt && col == 7) {
					String poolSMTBenefit = lpConfig.getPoolSMTBenefit(row);
					if (poolSMTBenefit.length() > 0 ) {
						java.text.NumberFormat defaultFormat = java.text.NumberFormat.getPercentInstance();
						if (poolSMTBenefit.startsWith("est")) poolSMTBenefit = poolSMTBenefit.substring(5);
						try {
							Float poolSMTBenefitPercent = defaultFormat.parse(poolSMTBenefit.substring(0,poolSMTBenefit.length())).floatValue();
							if (poolSMTBenefitPercent < 0) tcr.setForegroundColor(PCRDefaults.brown); else tcr.setForegroundColor(Color.black);
						} catch (ParseException e) {
							e.printStackTrace();
						} 
					}
				}				
			break;
			case 4: tcr.setShadeColor(PCRDefaults.icfPartitionBackground); 
				break;
			}
		tcr.shadeCell(true);			
	}
	
	public boolean colIsRed(int col) {
		return(redColumns.contains(col));
	}
	/**
	 * Turns the three reserve columns back into one "Capacity Totals" column by removing view
	 * columns from the last one down to confResCol, so it expects confResCol to be nonzero and the
	 * reserve columns to end the table. Example: 10 columns with confResCol 7 lose 9, 8 and 7, and
	 * a new column with model index 7 is added.
	 */
	public void removeReserveCapacity() {
		TableColumnModel tcm = jt.getColumnModel();
		TableColumn tc;
		// Remove from the last column up to and including confResCol
		int columnCount = jt.getColumnCount();
		for (int i = columnCount-1; i > confResCol-1; i--) {
			tc = tcm.getColumn(i);
			jt.removeColumn(tc);
		}
        // Add in new column
		tc = new TableColumn(confResCol);
		tc.setMinWidth(70);
		tc.setPreferredWidth(70);
		tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground,Color.red,true));
		tc.setHeaderValue("<html><center>Capacity<br>Totals</center></html>");
		jt.addColumn(tc);
        // Update column title
        String ncols[] = new String[columnNames.length-2];
        for (int i = 0; i < ncols.length; i++) {
            // For that example ncols has 8 names: 0 to 6 are copied, and 7 takes columnNames[9]
            // before the next line renames it.
            ncols[i] = (i < confResCol) ? columnNames[i] : columnNames[i+2];
        }
        ncols[confResCol]="<html><center>Capacity<br>Totals</center></html>";
        columnNames = ncols;
		confResCol = 0;
		// List.remove(int) removes by position, so position 2 goes first to keep position 1
		// pointing at the same entry.
		redColumns.remove(2);
		redColumns.remove(1);
		// The scratch row is resized to the new column count before the views are refreshed.
		data = new Object[1][jt.getColumnCount()];
		refreshViews();
	}
		
	/**
	 * Replaces "Capacity Totals" with three reserve columns; index 8 with SMT or 7 without matches
	 * where that column sits in the capacity column sets.
	 */
	public void addReserveCapacity() {
		TableColumnModel tcm = jt.getColumnModel();
		TableColumn tc;

		int configuredCapacityCol = smt ? 8 : 7;
		// Remove "Capacity Totals" column
		tc = tcm.getColumn(configuredCapacityCol);
		jt.removeColumn(tc);
		// Drops the first red entry, which is the single capacity column recorded by the
		// constructor.
		redColumns.remove(0);
		// Add Reserve Capacity [3] columns
		for (int i = 0; i < 3; i++) {
			// New columns take model indices col to col+2, are red, and use the light-blue
			// capacity renderer.
			tc = new TableColumn(configuredCapacityCol+i);
			tc.setMinWidth(70);
			tc.setPreferredWidth(70);
			tc.setCellRenderer(new TextCellRenderer(PCRDefaults.lightBlueBackground,Color.red,true));
			tc.setHeaderValue(reserveTitles[i]);
			jt.addColumn(tc);
			redColumns.add(configuredCapacityCol+i);
		}
		// Add in additional columns
		String ncols[] = new String[columnNames.length+2];
		for (int i = 0; i < configuredCapacityCol; i++) {
			ncols[i] = columnNames[i];
		}
		ncols[configuredCapacityCol] = reserveTitles[0];
		ncols[configuredCapacityCol+1] = reserveTitles[1];
		for (int i = configuredCapacityCol+2; i < ncols.length; i++) {
			if (columnNames[i-2].equals("<html><center>Capacity<br>Totals</center></html>")) {
				ncols[i] = reserveTitles[2];
			} else {
				ncols[i] = columnNames[i-2];
			}
		}
		columnNames = ncols;

		int columnCount = jt.getColumnCount();
		data = new Object[1][columnCount];
		confResCol = configuredCapacityCol;
		// Groups the three new columns under a "Capacity" header band; this requires the table
		// header to be a TableColumnHeader.
		HeaderDetail cap = new HeaderDetail("Capacity",PCRDefaults.lightBlueBackground);
		cap.add(tcm.getColumn(configuredCapacityCol));
		cap.add(tcm.getColumn(configuredCapacityCol+1));
		cap.add(tcm.getColumn(configuredCapacityCol+2));
		TableColumnHeader header = (TableColumnHeader) jt.getTableHeader();
		header.addColumnHeader(cap);
		refreshViews();
	}
		
	/**
	 * Only the configuration-update event triggers a refresh; other property names are ignored.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
	      String state = evt.getPropertyName();
	      if (state.equals("LPARConfig:updateConfiguration")) {
				refreshViews();
			} 
	}

	/** Sets the jt value, which must be done before any cell values are requested. */
	public void setJTable(JTable jt) {
		this.jt = jt;
	}

	/**
	 * Keeps the columns as they are and makes every visible cell be requested again, which reruns
	 * formatIndividualPools.
	 */
	protected void refreshViews() {
		 fireTableDataChanged();
	}
	
	/**
	 * Passes the event on to this model's own listeners without changing any state.
	 */
	public void tableChanged(TableModelEvent e) {
		 fireTableChanged(e);
	}


}
