/*
 * Read-only table model that summarises the partition configuration by CP pool. Each pool (GP,
 * zAAP, zIIP, IFL, ICF) gets a group of three rows: pool title, dedicated, and shared, followed by
 * one totals row. Hosts without zAAP support hide the zAAP group by shifting view rows. Each
 * getValueAt call also configures the table's TextCellRenderer (alignment, shade color, bold) for
 * that cell, so setJTable must be called before the table paints. The model listens to Processors
 * and LPARConfig property changes and then fires a full data refresh.
 */
package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.model.LPARSummary;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;

class PartitionConfigurationTableModel extends javax.swing.table.AbstractTableModel
						   implements PropertyChangeListener
{
	private LPARConfig lpConfig;
	private LPARHostDetail lpHost;
	private LPARSummary ls;
	private JTable jt;
	
	static final String copyright() { return "\n\n(C) Copyright IBM Corp. 2002, 2025.\n\n";}

	/**
	 * Column headers are HTML; &#8195 is an em space used to indent the "Partition Mode"
	 * sub-heading under "CP Pool".
	 */
	private final String[] columnNames = {"<html>&#8195<b>CP Pool</b><br>&#8195&#8195Partition Mode</br></html>",  
			  							  "<html><CENTER>Real<br>CPs</html>",
										  "<html><center>Logical<br>Partitions</center></html>", // 2
										  "<html><center>Logical<br>CPs</center></html>",  // 3
										  "<html><CENTER>LCP:RCP<br>Ratio</html>", // 4
										  "<html><CENTER>Effective<br>Capacity</center></font></html>"}; // 5

	/**
	 * Leaves every field null; the row and value methods need the three-argument constructor.
	 */
	public PartitionConfigurationTableModel() {}
	
	/**
	 * Registers this model as a listener on both the study's Processors and the LPARConfig, so
	 * either can trigger refreshViews through propertyChange.
	 */
	public PartitionConfigurationTableModel(Study study, LPARConfig lpConfig, LPARSummary lpSummary) 
		{
		this.lpConfig = lpConfig;
		this.ls = lpSummary;
		      
		Processors processors = study.getProcessors();
		processors.addPropertyChangeListener(this);

		lpConfig.addPropertyChangeListener(this);
		lpHost = lpConfig.lpHost();
		}
	
	public int getColumnCount() {return columnNames.length;}

	/**
	 * Defers to AbstractTableModel, which reports Object for every column, so the table's Object
	 * renderer is used everywhere.
	 */
	public Class<?> getColumnClass(int col) 
		{
	    return super.getColumnClass(col);
		}
	
	public String getColumnName(int col) {return columnNames[col];}
	
	/**
	 * With zAAPs there are 5 pools of 3 rows plus totals, giving 16 rows; without them there are 4
	 * pools, giving 13. When no partitions are defined the table is empty.
	 */
	public int getRowCount() 
		{
		int rows = 0;
		
		if (lpConfig.getPartitionsDefined() > 0) rows = (lpHost.zaapsSupported() ? 16 : 13);
		
		return rows;
		}
	
	public boolean isCellEditable(int row, int col) {return false;}

	/**
	 * A fresh one-row array is filled only for the requested row, so any column that case leaves
	 * unset returns null and shows blank. For example, column 4 on a title row and column 5 on a
	 * dedicated row are blank.
	 */
	public Object getValueAt(int row, int col)
	  {
	  Object[][] data = new Object[1][6];
	  
	  rightAlignText(row, col);
	  formatIndividualPools(data, row, col);
	  
	  return data[0][col];
	  }
	  
	private void formatIndividualPools(Object[][] data, int row, int col) 
		{
		String[] rowTitles = {"<html><b>&#8195;GP</b></html>", 
		                      "<html><b>&#8195;zAAP</b></html>",
		                      "<html><b>&#8195;zIIP</b></html>",
		                      "<html><b>&#8195;IFL</b></html>",
		                      "<html><b>&#8195;ICF</b></html>"};
	
		// if this model doesn't support zAAPs so skip over the rows where
		// zAAPs would be relevant.  Map the row number to the equivalent row
		// in the pools excluding zAAP details.
	
		if (!lpHost.zaapsSupported()) if (row > 2) row += 3;
	
		// The pool index passed to LPARSummary differs from the row order: 0 GP, 3 zAAP, 4 zIIP, 1
		// IFL, 2 ICF.
		switch (row) {
			case 0:  // CP pool titles - General Purpose Capacities
				shadeCell(row, col);					  
				
				data[0][0] = rowTitles[0];
				// The trailing spaces keep right-aligned numbers off the cell edge; the totals row
				// uses two instead of three.
				data[0][1] = ls.getGPCP() + "   ";
				data[0][5] = ls.effectiveCapacity(0);

				break;
		  
			case 1:  // 		Dedicated partitions
				shadeCell(row, col);	
				
				data[0][0] = "<html>&#8195&#8195Dedicated</html>";
				data[0][1] = ls.getPoolRCPs("DED", 0) + "   ";
				data[0][2] = ls.getPartitionsByPool("DED", 0) + "   ";
				data[0][3] = ls.getPoolLCPs("DED", 0) + "   ";
				// Dedicated partitions have no logical-to-real CP ratio, so a fixed "n/a" is
				// shown.
				data[0][4] = "n/a   ";
		 
				break;
		  
			case 2:  // 		Shared partitions
				shadeCell(row, col);	
				
				data[0][0] = "<html>&#8195&#8195Shared</html>";
				data[0][1] = ls.getPoolRCPs("SHR", 0) + "   ";
				data[0][2] = ls.getPartitionsByPool("SHR", 0) + "   ";
				data[0][3] = ls.getPoolLCPs("SHR", 0) + "   ";
				data[0][4] = ls.getLCPRCPRatio(0) + "   ";
		  
				break;			 
			
			case 3:  // zAAP CP Pool title
				shadeCell(row, col);		
				
				data[0][0] = rowTitles[1];
				data[0][1] = ls.getZAAPCP() + "   ";
				data[0][5] = ls.effectiveCapacity(3);
				
				break;
				
			case 4:  // 		Dedicated partitions
				shadeCell(row, col);	
				
				data[0][0] = "<html>&#8195&#8195Dedicated</html>";
				data[0][1] = ls.getPoolRCPs("DED", 3) + "   ";
				data[0][2] = ls.getPartitionsByPool("DED", 3) + "   ";
				data[0][3] = ls.getPoolLCPs("DED", 3) + "   ";
				data[0][4] = "n/a   ";
				
				break;
				
			case 5:  // 		Shared partitions
				shadeCell(row, col);	
				
				data[0][0] = "<html>&#8195&#8195Shared</html>";
				data[0][1] = ls.getPoolRCPs("SHR", 3) + "   ";
				data[0][2] = ls.getPartitionsByPool("SHR", 3) + "   ";
				data[0][3] = ls.getPoolLCPs("SHR", 3) + "   ";
				data[0][4] = ls.getLCPRCPRatio(3) + "   ";
				
				break;	
			
			case 6:  // zIIP CP Pool title
				shadeCell(row, col);		
				
				data[0][0] = rowTitles[2];
				data[0][1] = ls.getZIIPCP() + "   ";
				data[0][5] = ls.effectiveCapacity(4);
				
				break;
				
			case 7:  // 		Dedicated partitions
				shadeCell(row, col);	
				
				data[0][0] = "<html>&#8195&#8195Dedicated</html>";
				data[0][1] = ls.getPoolRCPs("DED", 4) + "   ";
				data[0][2] = ls.getPartitionsByPool("DED", 4) + "   ";
				data[0][3] = ls.getPoolLCPs("DED", 4) + "   ";
				data[0][4] = "n/a   ";
				
				break;
				
			case 8:  // 		Shared partitions
				shadeCell(row, col);	
				
				data[0][0] = "<html>&#8195&#8195Shared</html>";
				data[0][1] = ls.getPoolRCPs("SHR", 4) + "   ";
				data[0][2] = ls.getPartitionsByPool("SHR", 4) + "   ";
				data[0][3] = ls.getPoolLCPs("SHR", 4) + "   ";
				data[0][4] = ls.getLCPRCPRatio(4) + "   ";
				
				break;							
			
			case 9:  // IFL CP Pool title
				shadeCell(row, col);		
				
				data[0][0] = rowTitles[3];
				data[0][1] = ls.getIFLCP() + "   ";
				data[0][5] = ls.effectiveCapacity(1);
				
				break;

			case 10:  // 		Dedicated partitions

				shadeCell(row, col);	
				
				data[0][0] = "<html>&#8195&#8195Dedicated</html>";
				data[0][1] = ls.getPoolRCPs("DED", 1) + "   ";
				data[0][2] = ls.getPartitionsByPool("DED", 1) + "   ";
				data[0][3] = ls.getPoolLCPs("DED", 1) + "   ";
				data[0][4] = "n/a   ";
				
				break;
				
			case 11:  // 		Shared partitions
				shadeCell(row, col);	
				
				data[0][0] = "<html>&#8195&#8195Shared</html>";
				data[0][1] = ls.getPoolRCPs("SHR", 1) + "   ";
				data[0][2] = ls.getPartitionsByPool("SHR", 1) + "   ";
				data[0][3] = ls.getPoolLCPs("SHR", 1) + "   ";
				data[0][4] = ls.getLCPRCPRatio(1) + "   ";
		  
				break;							

			case 12:  // ICF CP Pool title
				shadeCell(row, col);		
				
				data[0][0] = rowTitles[4];
				data[0][1] = ls.getICFCP() + "   ";
				data[0][5] = ls.effectiveCapacity(2);
				
				break;

			case 13:  // 		Dedicated partitions
				shadeCell(row, col);	
				
				data[0][0] = "<html>&#8195&#8195Dedicated</html>";
				data[0][1] = ls.getPoolRCPs("DED", 2) + "   ";
				data[0][2] = ls.getPartitionsByPool("DED", 2) + "   ";
				data[0][3] = ls.getPoolLCPs("DED", 2) + "   ";
				data[0][4] = "n/a   ";
				
				break;
				
			case 14:  // 		Shared partitions
				shadeCell(row, col);	
				
				data[0][0] = "<html>&#8195&#8195Shared</html>";
				data[0][1] = ls.getPoolRCPs("SHR", 2) + "   ";
				data[0][2] = ls.getPartitionsByPool("SHR", 2) + "   ";
				data[0][3] = ls.getPoolLCPs("SHR", 2) + "   ";
				data[0][4] = ls.getLCPRCPRatio(2) + "   ";
				
				break;							

			// Totals use title shading and bold text instead of a pool shade color, and fill every
			// column except the ratio.
			case 15:  shadeTitleCell(row, col);
			
			  		  data[0][0] = "  Totals";
			  		  data[0][1] = ls.getTotalCPs() + "  ";
			  		  data[0][2] = ls.getTotalPartitions() + "  ";
			  		  data[0][3] = ls.getTotalLCPs() + "  ";
			  		  data[0][5] = ls.totalEffectiveCapacity() + "  ";
		
			  		  break;
						  
		  // Any row outside 0 to 15 returns only nulls but still gets a background so it blends
		  // with the table.
		  default:  // maintain background color
		  
			shadeCell(row, col);				
			
			}
		
		}
	   
	/**
	 * Renderer state is switched per cell just before its value is produced, so alignment follows
	 * whichever column was requested last.
	 */
	public void rightAlignText(int row, int col)
		{
		// column 0 holds the row titles; all other columns are right aligned
		
		TextCellRenderer tcr = ((TextCellRenderer) jt.getCellRenderer(row, col));
		
		tcr.rightAlignText(col != 0);
		}
		
	public void shadeTitleCell(int row, int col)	
		{
		// only rows 6 and 15 (totals) get the title shading and bold text
		
		if (row == 6 || row == 15)
			{
			// row is in the internal numbering; map it back to the view row without zAAPs
			int viewRow = (!lpHost.zaapsSupported() && row > 2) ? row - 3 : row;
			
			TextCellRenderer tcr = 
				(TextCellRenderer) jt.getCellRenderer(viewRow, col);
			
			tcr.shadeTitleCell();
			tcr.setRowBold(jt, viewRow, true);
			}
		}
		
	/**
	 * Rows 0 to 2 use the traditional background; each later three-row group gets its pool color,
	 * for example rows 6 to 8 get the zIIP background. Column 5 (effective capacity) is bold in
	 * every shaded row.
	 */
	public void shadeCell(int row, int col)	
		{
		// table cells have opaque backgrounds, so the shade color
		// of each cell is set explicitly according to its CP pool
		
		TextCellRenderer tcr = 
			(TextCellRenderer) jt.getCellRenderer(row, col);
		
		if (row < 3)
			{
			tcr.setShadeColor(PCRDefaults.traditionalPartitionBackground);
			tcr.shadeCell(true);
			tcr.setColumnBold(jt, col, (col == 5));
			}
			
		else
			{
			switch (row) 
				{
				case 3:	case 4:	case 5:	
					tcr.setShadeColor(PCRDefaults.zaapPartitionBackground);
					break;
					
				case 6: case 7: case 8:
					tcr.setShadeColor(PCRDefaults.ziipPartitionBackground);
					break;
				
				case 9:	case 10: case 11: 
					tcr.setShadeColor(PCRDefaults.iflPartitionBackground); 
					break;
					
				case 12: case 13: case 14: 
					tcr.setShadeColor(PCRDefaults.icfPartitionBackground); 
					break;
				}
				
			tcr.shadeCell(true);
			tcr.setColumnBold(jt, col, (col == 5));
			}
		}
	
	/**
	 * Only a new SI base on Processors or a totals update on LPARConfig triggers a refresh; other
	 * property names are ignored.
	 */
	public void propertyChange(PropertyChangeEvent evt) 
		{
		String state = evt.getPropertyName();
		
		if (state.equals("Processors:newSIBase")) refreshViews();
		else if (state.equals("LPARConfig:updateTotals")) refreshViews();
		}

	/**
	 * Must be called before getValueAt, since renderer lookups go through this table.
	 */
	public void setJTable(JTable jt) {this.jt = jt;}
	
	public void refreshViews() {fireTableDataChanged();}
	
	/**
	 * Forwards an external change event unchanged to this model's listeners.
	 */
	public void tableChanged(javax.swing.event.TableModelEvent e) {fireTableChanged(e);}	
	}
