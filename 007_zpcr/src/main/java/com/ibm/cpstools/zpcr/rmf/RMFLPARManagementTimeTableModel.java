/*
 * Shows CPU utilization for five physical processor pools (GP, zAAP, zIIP, IFL and ICF) from one
 * RMF interval, as a two-column read-only Swing table. The constructor copies that interval's
 * partitions from RMFLPARConfigs and then indexes those flagged as physical by their type string.
 * Cells are built on demand: getValueAt configures the column's TextCellRenderer through the
 * JTable given to setJTable and then formats the whole row. Because of this, setJTable must be
 * called before the table reads any cell.
 */
package com.ibm.cpstools.zpcr.rmf;

import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

class RMFLPARManagementTimeTableModel extends AbstractTableModel {
	
	static String copyright () {
    	 return "\n\n(C) Copyright Example Software Ltd. 2002, 2025.\n\n"; 
     	}
	 	
	private ArrayList<RMFLPARDetail> partitions=new ArrayList<RMFLPARDetail>();
	/**
	 * Keyed by partitionTypeAsString; if two physical partitions report the same type, the later
	 * one in the list replaces the earlier.
	 */
	private Map<String,RMFLPARDetail> physicalPartitions=new HashMap<String,RMFLPARDetail>();
	private JTable jt;
	private final String[] columnNames = {"<html>&#8195<b>CP Pool</b></html>",
							  "<html><b>Utilization</b></html>"};
	
	/**
	 * With this constructor both collections stay empty, so every utilization cell reads "n/a".
	 */
	public RMFLPARManagementTimeTableModel() {}
	
	public RMFLPARManagementTimeTableModel(RMFLPARConfigs rcs, String interval) {
		partitions.addAll(rcs.getPartitions(interval));
		getPhysicalPartitionData();
	}

	public int getColumnCount() {
		return columnNames.length;
	}
	
	public Class<?> getColumnClass(int col) {
		return super.getColumnClass(col);
	}
	
	public String getColumnName(int col) {
		return columnNames[col];
	}
	
	/**
	 * The row count is fixed at five whatever the data holds; a pool missing from
	 * physicalPartitions still gets a row showing "n/a".
	 */
	public int getRowCount() {return 5;} //one row for each physical processor type
	public boolean isCellEditable(int row, int col) { return false; }
	
	/**
	 * Builds a one-row scratch array, fills both columns for the requested row, and returns only
	 * the entry for col. For rows outside 0 to 4 the array stays empty, so the result is null.
	 */
	public Object getValueAt(int row, int col) {
		Object [][] data = new Object[1][2];
		rightAlignText(row,col);
		formatIndividualPools(data,row,col);
		return data[0][col];
	}
	
	/**
	 * Each row maps to one map key. For example, row 2 looks up "zIIP"; if it is present, the
	 * value is CPercent.toString(utilization, 2) followed by three padding spaces, and otherwise
	 * it is "n/a   ". The ICF title is padded with three spaces instead of two.
	 */
	private void formatIndividualPools(Object [][] data, int row, int col) {
		
		String rowTitles[] = {"<html>&#8195;GP</html>",
				   	          "<html>&#8195;zAAP</html>",
				   	          "<html>&#8195;zIIP</html>",
				   	          "<html>&#8195;IFL</html>",
				   	          "<html>&#8195;ICF</html>"};
		RMFLPARDetail rmfDetail;
		
		switch(row) {
		case 0: //gp partition
			rmfDetail=physicalPartitions.get("GP");
			shadeCell(row,col);
			data[0][0]=rowTitles[0]+"  ";
			data[0][1]=(rmfDetail != null)?CPercent.toString(rmfDetail.utilization(),2)+"   ":"n/a   ";
			break;
		case 1: //zaap partition
			rmfDetail=physicalPartitions.get("zAAP");
			shadeCell(row,col);
			data[0][0]=rowTitles[1]+"  ";
			data[0][1]=(rmfDetail != null)?CPercent.toString(rmfDetail.utilization(),2)+"   ":"n/a   ";
			break;
		case 2: //ziip partition
			rmfDetail=physicalPartitions.get("zIIP");
			shadeCell(row,col);
			data[0][0]=rowTitles[2]+"  ";
			data[0][1]=(rmfDetail != null)?CPercent.toString(rmfDetail.utilization(),2)+"   ":"n/a   ";
			break;
		case 3: //ifls
			rmfDetail=physicalPartitions.get("IFL");
			shadeCell(row,col);
			data[0][0]=rowTitles[3]+"  ";
			data[0][1]=(rmfDetail != null)?CPercent.toString(rmfDetail.utilization(),2)+"   ":"n/a   ";
			break;
		case 4: //icfs
			rmfDetail=physicalPartitions.get("ICF");
			shadeCell(row,col);
			data[0][0]=rowTitles[4]+"   ";
			data[0][1]=(rmfDetail != null)?CPercent.toString(rmfDetail.utilization(),2)+"   ":"n/a   ";
			break;
		default: 
		}
	}
	
	/**
	 * The cast needs every column's renderer to be a TextCellRenderer. Column 0 is left as it is,
	 * and later columns are switched to right alignment.
	 */
	public void rightAlignText(int row, int col) {
		TextCellRenderer tcr = (TextCellRenderer)jt.getCellRenderer(row,col);
		if(col>0) tcr.rightAlignText(true);
	}
		
	/**
	 * Picks the pool's background colour from PCRDefaults. Shading is switched on for every row,
	 * even one outside 0 to 4 that gets no colour set here.
	 */
	public void shadeCell(int row, int col) {
		TextCellRenderer tcr = (TextCellRenderer)jt.getCellRenderer(row,col);
		switch(row) {
			case 0: // gp
				tcr.setShadeColor(PCRDefaults.generalPurposePartitionBackground);
				break;
			case 1: //zaap
				tcr.setShadeColor(PCRDefaults.zaapPartitionBackground);
				break;
			case 2: //ziip
				tcr.setShadeColor(PCRDefaults.ziipPartitionBackground);
				break;
			case 3: //ifl
				tcr.setShadeColor(PCRDefaults.iflPartitionBackground);
				break;
			case 4: //icf
				tcr.setShadeColor(PCRDefaults.icfPartitionBackground);
				break;
			default:
		}
		tcr.shadeCell(true);
	}

	/**
	 * Writes each loaded pool type to standard output as it fills the map.
	 */
	private void getPhysicalPartitionData() {
		for(RMFLPARDetail lpDetail:partitions) {
			if(lpDetail.isPhysicalPartition()) {
				physicalPartitions.put(lpDetail.partitionTypeAsString(),lpDetail);
				System.out.println("pp loaded = "+lpDetail.partitionTypeAsString());
			}
		}
	}

	public void setJTable(JTable jt) {
		this.jt=jt;
	}

	public void refreshViews() {
		// Tells listeners that all rows may have changed, so the whole table is repainted.
		fireTableDataChanged();
	}
	
	public void tableChanged(TableModelEvent e) {
		// Forwards the event unchanged to this model's listeners.
		fireTableChanged(e);
	}
}
