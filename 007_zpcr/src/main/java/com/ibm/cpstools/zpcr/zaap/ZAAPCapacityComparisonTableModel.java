/*
 * Backs a fixed three-row, five-column read-only table comparing the current GP-only setup with
 * the planned GP plus zAAP setup, plus a Delta column. Nothing is cached: each getValueAt call
 * rebuilds the requested row from the configuration, the calculator and the processor list, so
 * refreshViews alone is enough to show new inputs. Each call also styles that cell's renderer,
 * which only works once setJTable has supplied the table. Column 3's header comes from the
 * configuration's zIIP text when the model is built.
 */
package com.ibm.cpstools.zpcr.zaap;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * The purpose of this class is to create and manage the capacity comparison
 * table model data.
 */
class ZAAPCapacityComparisonTableModel extends AbstractTableModel {

	private Processors processors;
	private ZAAPCalculator zaapCalculator;
	private ZAAPCalculatorConfiguration configuration;

	/**
	 * Null until setJTable is called; until then the styling helpers catch the resulting exception
	 * and skip styling.
	 */
	private JTable jt;

	static final String copyright() {
		return "\n\n(C) Copyright Example Systems Inc. 2002, 2025.\n\n";
	}

	private JComboBox<String> jc = new JComboBox<>();

	/**
	 * Column 3's header is replaced in the constructor, so this array is per-instance state.
	 */
	private String[] columnNames = {"Compare Solutions", "GP-only", "GP",
			"zAAP", "Delta"};

	private String[] rowNames = {"CPs Configured", "Capacity(MIPS)",
			"MSU Rating"};

	/**
	 * Construct setup for data management.
	 */
	protected ZAAPCapacityComparisonTableModel(Study study,
			ZAAPCalculatorConfiguration configuration,
			ZAAPCalculator zaapCalculator) {

		processors = study.getProcessors();

		this.configuration = configuration;
		this.zaapCalculator = zaapCalculator;

		// Read only here, so a later change to the zIIP text does not rename the column unless a
		// new model is built.
		columnNames[3] = configuration.getzIIPText();
	}

	/**
	 * Tells caller columns count.
	 */
	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * Predefine column object class.
	 */
	@Override
	public Class<?> getColumnClass(int col) {

		// Delegates to AbstractTableModel, which reports Object for every column.
		return super.getColumnClass(col);
	}

	/**
	 * Get column name.
	 */
	@Override
	public String getColumnName(int col) {
		return columnNames[col];
	}

	/**
	 * Tell caller row count.
	 */
	@Override
	public int getRowCount() {
		// Fixed at three to match rowNames; adding a row means changing both and adding a case in
		// getValueAt.
		return 3;
	}

	/**
	 * Tell caller that cells are not editable.
	 **/
	@Override
	public boolean isCellEditable(int row, int col) {

		return false;
	}

	/**
	 * Give caller cell value.
	 */
	@Override
	public Object getValueAt(int row, int col) {
		// The one-row array holds the whole requested row, so every column of that row is computed
		// even though only col is returned.
		Object[][] data = new Object[1][columnNames.length];

		// Styling is a side effect of every value request and runs before the value is built.
		shadeCell(row, col);
		alignText(row, col);

		data[0][0] = rowNames[row];
		switch (row) {
			case 0 :

				data[0][1] = CInteger.toString(configuration.currentGPCPs());
				data[0][2] = CInteger.toString(configuration.plannedGPCPs());
				data[0][3] = CInteger.toString(configuration.zAAPLCPs());
				// Delta is (planned GP + zAAP) / current GP minus 1, computed in float after the
				// cast. For 3 planned, 2 zAAP and 4 current, that is 5/4 - 1 = 0.25, formatted
				// with 0 decimal places. With 0 current CPs, the float division yields infinity
				// rather than throwing.
				data[0][4] = CPercent.toString
						((float) (configuration.plannedGPCPs()
								+ configuration.zAAPLCPs())
								/ configuration.currentGPCPs() - 1.0f, 0);
				break;
			case 1 :

				data[0][1] = CFloat.toString
						(zaapCalculator.gpCurrentAvailableCapacity(),
								configuration.decimalPlacesRequired());
				data[0][2] = CFloat.toString
						(zaapCalculator.gpCapacityAvailable(),
								configuration.decimalPlacesRequired());
				data[0][3] = CFloat.toString
						(zaapCalculator.zaapCapacityAvailable(),
								configuration.decimalPlacesRequired());
				// Same ratio on capacity. With 1000 current and 800 GP plus 450 zAAP, it is
				// 1250/1000 - 1 = 0.25.
				data[0][4] = CPercent.toString
						(
								(zaapCalculator.gpCapacityAvailable()
										+ zaapCalculator
												.zaapCapacityAvailable())
										/
										zaapCalculator
												.gpCurrentAvailableCapacity()
										- 1.0f, 0);
				break;
			case 2 :
				data[0][1] = CInteger.toString(processors.findProcessor
						(configuration.currentProcessor(false)).getMSU());
				data[0][2] = CInteger.toString(processors.findProcessor
						(configuration.newProcessor(false)).getMSU());
				// The zAAP column has no MSU figure, so this cell is fixed text.
				data[0][3] = "N/A";
				// The int MSU is cast to float before dividing so the ratio is not truncated by
				// integer division; 200 new over 160 current gives 0.25.
				data[0][4] = CPercent.toString(
						(float) processors.findProcessor
								(configuration.newProcessor(false)).getMSU()
								/
								processors.findProcessor
										(configuration.currentProcessor(false))
										.getMSU() - 1.0f, 0);
				break;
			default :
				break;
		}

		return data[0][col];
	}

	/**
	 * Shade cells to categorize them.
	 */
	private void shadeCell(int row, int col) {
		// A null jt, or a renderer that is not a TextCellRenderer, throws here; the exception is
		// ignored and the cell stays unstyled.
		try {

			TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer
					(row, col);
			// Every cell, including the row labels, gets the same yellow shading.
			tcr.shadeCell(true);
			tcr.setShadeColor(PCRDefaults.yellowBackground);
		} catch (Exception e) {

		}
	}

	/**
	 * Center or right align table text.
	 */
	private void alignText(int row, int col) {
		try {

			TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer
					(row, col);
			// Row labels in column 0 are right-aligned, and every figure column is centered.
			switch (col) {
				case 0 :
					tcr.rightAlignText(true);
					break;
				default :
					tcr.centerText(true);
					break;
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Set JTable.
	 */
	protected void setJTable(JTable jt) {
		this.jt = jt;

		jc.setRenderer(new CenterAlignedListCell());
	}

	/**
	 * Tell view of table model change.
	 */
	public void refreshViews() {
		// Tells listeners that all data changed, which makes the table call getValueAt again and
		// so recompute every row.
		fireTableDataChanged();
	}

	/**
	 * Update GUI based on table model change.
	 */
	public void tableChanged(TableModelEvent e) {

		// Passes the given event unchanged to this model's listeners.
		fireTableChanged(e);
	}

	/*
	 * Used for center aligned lists.
	 */
	@SuppressWarnings("serial")
	class CenterAlignedListCell extends DefaultListCellRenderer {

		/**
		 * Lets the superclass build the label, then only changes its alignment to centered.
		 */
		@Override
		public Component getListCellRendererComponent(
				JList<?> list,
				Object value,
				int index,
				boolean isSelected,
				boolean cellHasFocus) {

			JLabel cell = (JLabel) super.getListCellRendererComponent
					(list, value, index, isSelected, cellHasFocus);
			cell.setHorizontalAlignment(SwingConstants.CENTER);

			return cell;
		}
	}
}
