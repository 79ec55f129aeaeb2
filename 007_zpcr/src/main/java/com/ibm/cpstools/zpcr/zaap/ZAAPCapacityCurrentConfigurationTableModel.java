/*
 * Feeds a read-only Swing table of four fixed rows and five columns that split current
 * general-purpose capacity into total, non-Java, Java and zAAP-eligible portions. Cell values are
 * not stored; each read pulls fresh figures from the configuration and calculator. Each read also
 * styles the table's TextCellRenderer for that cell (alignment, shading, text colour and bold).
 * For this reason setJTable must be called before the table asks for any value. The model listens
 * to the calculator and signals that all data changed whenever the calculator reports a
 * recalculation.
 */
package com.ibm.cpstools.zpcr.zaap;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 *===============================================================================================================
 *<p>Table Model.  Four rows that produce:
 *<p>This row...     Represents...             Color (Configured CPs and Comments columns)
 *<p> 0              current overall workload	green
 *<p> 1              current workload with no Java content	green
 *<p> 2				current workload Java content  pink
 *<p> 3				current zAAP eligible portion of the Java content	pink
 *
 *
 */

class ZAAPCapacityCurrentConfigurationTableModel extends AbstractTableModel
		implements PropertyChangeListener {

	/**
	 * Source of CP counts, utilization percentages and the decimal places used for formatting.
	 */
	private ZAAPCalculatorConfiguration configuration;
	private ZAAPCalculator zaapCalculator;
	/**
	 * Holds the renderer last styled by shadeCell; it is replaced on every cell read.
	 */
	private TextCellRenderer tcr;
	private JTable jt;

	static final String copyright() {
		return "\n\n(C) Copyright Sample Software Ltd. 2002, 2025.\n\n";
	}

	/**
	 * The HTML header breaks "Percent Used" over two centred lines.
	 */
	private String[] columnNames = { "Configured CPs", "Available", "Used",
			"<html><CENTER>Percent<br>Used</CENTER></html>" , "Comments" };

	protected ZAAPCapacityCurrentConfigurationTableModel(
			ZAAPCalculatorConfiguration configuration, ZAAPCalculator calculator) {
		this.configuration = configuration;
		this.zaapCalculator = calculator;
		// Registering here means the table refreshes after each calculator recalculation without
		// further wiring.
		zaapCalculator.addPropertyChangeListener(this);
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

	public int getRowCount() {
		return 4;
	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}

	/**
	 * Builds a single row array, fills only the requested row and returns the requested column.
	 * For example, row 2, column 3 gives gpCurrentPercentGPJavaContent formatted with 0 decimals.
	 * An unmatched row leaves the array empty, so null is returned.
	 */
	public Object getValueAt(int row, int col) {
		Object[][] data = new Object[1][columnNames.length];

		// Applies to every capacity figure and to the row 0 percentage; rows 1 to 3 format their
		// percentages with 0 decimals.
		int decimalPlaces = configuration.decimalPlacesRequired();

		// Styling runs as a side effect of every read, before the value is formatted.
		centerAlignText(row, col);
		rightAlignText(row, col);
		shadeCell(row, col);

		switch (row) {
		case 0:
			data[0][0] = " " + CInteger.toString(configuration
					.currentGPCPs(), 2) + "  General Purpose CPs";
			data[0][1] = CFloat.toString(
					zaapCalculator.gpCurrentAvailableCapacity(),
					decimalPlaces) + "  ";
			data[0][2] = CFloat.toString(
					zaapCalculator.gpCurrentUtilizedCapacity(),
					decimalPlaces) + "  ";
			data[0][3] = CPercent.toString(
					configuration.getOverallWorkloadUtilization(), decimalPlaces)
					+ "  ";
			data[0][4] = " Total workload capacity requirement";
			break;
		case 1:
			// Rows 1 to 3 are breakdowns of row 0, so their CP and Available cells are blank.
			data[0][0] = " ";
			data[0][1] = " ";
			data[0][2] = CFloat.toString(
					zaapCalculator.gpCurrentNormalCapacityRequired(),
					decimalPlaces)
					+ "  ";
			data[0][3] = CPercent.toString(
					zaapCalculator.gpCurrentPercentGPNormalContent(), 0)
					+ "  ";
			data[0][4] = " Portion of workload that has no Java content";
			break;
		case 2:
			data[0][0] = " ";
			data[0][1] = " ";
			data[0][2] = CFloat.toString(
					zaapCalculator.currentJavaContent(),
					decimalPlaces)
					+ "  ";
			data[0][3] = CPercent.toString(
					zaapCalculator.gpCurrentPercentGPJavaContent(), 0)
					+ "  ";
			data[0][4] = " Portion of workload containing Java content";
			break;
		case 3:
			data[0][0] = " ";
			data[0][1] = " ";
			data[0][2] = CFloat.toString(
					zaapCalculator.zaapCurrentJavaCapacityRequired(),
					decimalPlaces)
					+ "  ";
			data[0][3] = CPercent.toString(
					configuration.getPercentZAAPEligibleWork(), 0)
					+ "  ";
			data[0][4] = " Portion of Java content that is zAAP eligible";
			break;
		default:
			break;
		}

		return data[0][col];
	}

	/**
	 * Clears shading first, then styles by column. Columns 0 and 4 are green for rows 0 and 1 and
	 * pink for rows 2 and 3. Columns 1 and 2 get yellow with red text, and column 3 yellow with
	 * black text. Unlike the alignment helpers, this method lets a null table or a renderer of
	 * another type throw.
	 */
	public void shadeCell(int row, int col) {
		tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
		tcr.shadeCell(false);

		switch (col) {
		case 0:
			if (row == 0 || row == 1) {
				tcr.shadeCell(true);
				tcr.setShadeColor(PCRDefaults.lightGreenBackground);
			} else {
				tcr.shadeCell(true);
				tcr.setShadeColor(PCRDefaults.pinkBackground);
			}
			break;
		case 1:
			tcr.shadeCell(true);
			tcr.setShadeColor(PCRDefaults.yellowBackground);
			tcr.setForegroundColor(Color.red);
			break;
		case 2:
			tcr.shadeCell(true);
			tcr.setShadeColor(PCRDefaults.yellowBackground);
			tcr.setForegroundColor(Color.red);
			break;
		case 3:
			tcr.shadeCell(true);
			tcr.setShadeColor(PCRDefaults.yellowBackground);
			tcr.setForegroundColor(Color.black);
			break;
		case 4:
			if (row == 0 || row == 1) {
				tcr.shadeCell(true);
				tcr.setShadeColor(PCRDefaults.lightGreenBackground);
			} else {
				tcr.shadeCell(true);
				tcr.setShadeColor(PCRDefaults.pinkBackground);
			}
			break;
			
		default:
			break;
		}

		// Only the Available and Used columns are bold.
		tcr.setColumnBold(jt, col, col == 1 || col == 2);
	}

	/**
	 * Event handler
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		// Events for any other property are ignored.
		if (evt.getPropertyName().equals("ZAAPCalculator:recalculate")) {
			refreshViews();
		}
	}

	/**
	 * set JTable for use in this class
	 * 
	 * @param jt
	 */
	protected void setJTable(JTable jt) {
		this.jt = jt;
	}

	private void centerAlignText(int row, int col) {
		TextCellRenderer tcr;
		// Any failure, such as no table set yet or a renderer of another type, is swallowed and
		// the cell keeps its alignment.
		try {
			tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
			if (col == 3)
				tcr.centerText(true);
		} catch (Exception e) {
		}
	}

	private void rightAlignText(int row, int col) {
		try {
			TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row,
					col);
			if (col == 1 || col == 2 || col == 3) {
				tcr.rightAlignText(true);
			}
		} catch (Exception e) {

		}
	}

	public void refreshViews() {
		fireTableDataChanged();
	}
	
	/**
	 * Passes an incoming event on to this model's own listeners unchanged.
	 */
	public void tableChanged(TableModelEvent e) {
		fireTableChanged(e);
	}
}
