/*
 * Builds a one-row table that sums up which data set technologies apply to one data set, computed
 * from the DSRecs record lists it is given. TCOLUMN fixes the column order, headers and classes,
 * and each constant's ordinal is used both as the index into the row array in getTableData and as
 * the column index in setRenderers. getTableData runs once at construction and again whenever
 * DSTechOptions calls it, so each value is recomputed from the records every time.
 */
package com.ibm.cpstools.zBNA.gui.dstechoptions;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.zBNA.MainPanel.MyTableRowSorter;
import com.ibm.cpstools.zBNA.Parser.Raw426Rec;
import com.ibm.cpstools.zBNA.gui.GUIUtils;
import com.ibm.cpstools.zBNA.gui.renderer.TableYesNoBoolRenderer;
import com.ibm.cpstools.zBNA.model.dsencryption.DSEncryptionModel;
import com.ibm.cpstools.zBNA.model.zedc.EDC1415Rec;
import com.ibm.cpstools.zBNA.model.zedc.EDCRec;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

/*
 * 
 * JPanel showing the data set technology options table
 * 
 */
public class DSTOTablePanel extends JPanel {

	/**
	 * Declaration order matters because ordinals serve as the row and column indices, so
	 * reordering constants moves both the data and the renderer assignments.
	 */
	enum TCOLUMN {
		ZHPF("<html><b>Using<br>zHPF</b></html>",Boolean.class),
		EDC("<html><b>zEDC<br>Eligible</b></html>",String.class),
		ENCRYPTION("<html><b>DFSMS Encryption<br>Eligible</b></html>",Boolean.class),
		HYPERLINK("<html><b>zHyperLink™<br>Eligible</b></html>",String.class);
		
		public static final int size = TCOLUMN.values().length;
		
		private final String header;
		private final Class<?> colClass;
		
		TCOLUMN(String header, Class<?> colClass) {
			this.header = header;
			this.colClass = colClass;
		}
		public String getHeader() {
			return header;
		}
		public Class<?> getColClass() {
			return colClass;
		}		
	}
	
	private final DSTechOptions.DSRecs smfRecs;
	private JTable table;
	
	DSTOTablePanel(DSTechOptions.DSRecs recs) {
		this.smfRecs = recs;
		initialize();
	}
	
	private void initialize() {
		this.setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
		this.setBackground(IBMColor.Gray20);
		
		table = new JTable(new DSTOTableModel(getTableData()));
		table.setCellSelectionEnabled(false);
		table.setRowSelectionAllowed(false);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		MyTableRowSorter<TableModel> sorter = new MyTableRowSorter<>(table.getModel());
		table.setRowSorter(sorter);
		setRenderers(table);

		JScrollPane jsp = new JScrollPane(table);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getTableHeader().setFont(table.getFont());
		// make the header rows taller
		Dimension d = table.getTableHeader().getPreferredSize();
		// Each header is a two-line html label split by a br tag, so the default header height is
		// doubled to fit both lines.
		d.height *= 2;
		table.getTableHeader().setPreferredSize(d);
		this.add(jsp);
		
	}
	
	private void setRenderers(JTable table) {

		TableYesNoBoolRenderer ynr = new TableYesNoBoolRenderer();
		DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
		centerRenderer.setHorizontalAlignment(SwingConstants.CENTER);

		// Boolean columns get the yes/no renderer and string columns a centered renderer. Using
		// ordinal() as the column index assumes the table's columns are still in TCOLUMN order,
		// which holds right after the table is built.
		List<TCOLUMN> ynCols = new ArrayList<>(
				Arrays.asList( TCOLUMN.ZHPF, TCOLUMN.ENCRYPTION )
		);
		ynCols.stream()
			.map((c)->c.ordinal())
			.forEach((c) -> table.getColumnModel().getColumn(c).setCellRenderer(ynr));
		
		List<TCOLUMN> centerCols = new ArrayList<>(
				Arrays.asList( TCOLUMN.EDC, TCOLUMN.HYPERLINK )
		);
		centerCols.stream()
			.map( (c)->c.ordinal() )
			.forEach((c) -> table.getColumnModel().getColumn(c).setCellRenderer(centerRenderer));

	}
	
	JTable getTable() {
		return this.table;
	}
	
	List<Object[]> getTableData() {
		final Object[] row = new Object[TCOLUMN.size];

		String hlString;
		// No hyperlink data in any record gives "Unknown". Otherwise any active record gives
		// "Active" even if others are only eligible, then any eligible record gives "Yes", and
		// anything else gives "No".
		if (hasHyperLinkData()) {
			if (isHyperLinkActive()) {
				hlString = "Active";
			}
			else if (isHyperLinkEligible()) {
				hlString = "Yes";
			}
			else {
				hlString = "No";
			}
		}
		else {
			hlString = "Unknown";
		}
		
		row[TCOLUMN.ZHPF.ordinal()] = isZHPFUsed();
		row[TCOLUMN.EDC.ordinal()] = getEDCEligible();
		row[TCOLUMN.ENCRYPTION.ordinal()] = isEncryptionEligible();
		row[TCOLUMN.HYPERLINK.ordinal()] = hlString;
		
		return Collections.singletonList(row);
	}

	String[] getTableHeaders() {
		return Arrays.stream(TCOLUMN.values())
			.map((c)->c.getHeader())
			.toArray(String[]::new);
	}
	
	String[] getTableHeadersCSV() {
		return Arrays.stream(getTableHeaders())
			.map((s)->GUIUtils.removeHTMLTags(s, false))
			.toArray(String[]::new);
	}
	
	private boolean isZHPFUsed() {
		// Sums zHPF reads plus writes over all 42.6 records, so an empty list sums to 0 and
		// reports false.
		if( smfRecs.get426Recs().stream()
				.mapToLong((r)->r.getZHPFReads()+r.getZHPFWrites())
				.sum() > 0L )
			return true;
		return false;
	}

	private String getEDCEligible() {
		// is1415DataPresent tells whether any 14/15 data was loaded at all. A data set with no
		// 14/15 records of its own therefore gets "No" below rather than "No 14/15 data".
		if (smfRecs.is1415DataPresent()) {
			List<EDC1415Rec> e1415s = smfRecs.get1415Recs().stream()
				.filter((r)->r.getDSN().equals(smfRecs.getDsn()))
				.map(EDC1415Rec::new)
				.collect(Collectors.toList());
			if (e1415s.isEmpty()){
				return "No";
			}
			// The first wrapped record absorbs every other one through combine, so its type counts
			// and EDC type describe all the intervals together.
			EDC1415Rec combined1415Rec = e1415s.get(0);
			if (e1415s.size()>1) {
				for(int i=1; i<e1415s.size(); i++) {
					combined1415Rec.combine(e1415s.get(i));
				}
			}
			
			// Any negative key in the combined type counts makes the data set ineligible, whatever
			// the other counts are.
			boolean ineligible = combined1415Rec.getEDCTypeCounts().keySet().stream()
				.filter((k)->k<0)
				.count() > 0L;

			if (ineligible) {
				return "No";
			}
			
			// More than one distinct 42.6 data set type is logged and reported as "No". With no
			// 42.6 records the list is empty and the check passes.
			List<Raw426Rec.DSType> types = smfRecs.get426Recs().stream()
				.map((r)->r.getDSType())
				.distinct()
				.collect(Collectors.toList());
			if (types.size()>1) {
				System.err.println("Found DSN with multiple data types reported by 42.6. DSN: "+smfRecs.getDsn()+" "+types.toString());
				return "No";
			}

			if (combined1415Rec.getEDCType()==EDCRec.ZEDC) {
				return "Active";
			}
			else return "Yes";
		}
		else return "No 14/15 data";
	}

	private boolean isEncryptionEligible() {
		// Returns true for the first record that passes none of the four exclusion tests. If every
		// record is excluded, or there are none, it returns false.
		for(Raw426Rec rec: smfRecs.get426Recs()) {
			if (	   DSEncryptionModel.IS_NO_ENCRYPTION_DATA.test(rec)
					|| DSEncryptionModel.IS_INELIGIBLE_TYPE.test(rec)
					|| DSEncryptionModel.IS_SMALL_BLOCKSIZE.test(rec)
					|| DSEncryptionModel.IS_TEMP_DS.test(rec) ) {
				continue;
			}
			else {
				return true;	//Break out on the first eligible interval
			}
		}

		return false;
	}

	/**
	 * Each of the three hyperlink checks returns true on the first matching 42.6 record and false
	 * for an empty list.
	 */
	public boolean hasHyperLinkData() {
		boolean result = false;
		for (Raw426Rec rec : smfRecs.get426Recs()) {
			if (rec.hasHyperLinkData()) {
				result = true;
				break;
			}
		}
		return result;
	}

	public boolean isHyperLinkEligible() {
		boolean result = false;
		for (Raw426Rec rec : smfRecs.get426Recs()) {
			if (rec.isHyperLinkEligible()) {
				result = true;
				break;
			}
		}
		return result;
	}

	public boolean isHyperLinkActive() {
		boolean result = false;
		for (Raw426Rec rec : smfRecs.get426Recs()) {
			if (rec.isHyperLinkActive()) {
				result = true;
				break;
			}
		}
		return result;
	}

}
