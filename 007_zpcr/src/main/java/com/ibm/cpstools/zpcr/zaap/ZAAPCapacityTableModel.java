package com.ibm.cpstools.zpcr.zaap;

import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.ProcessorDetail;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

@SuppressWarnings("serial")
class ZAAPCapacityTableModel extends AbstractTableModel {

	static final String copyright() {
		return "\n\n(C) Copyright Example Systems Inc. 2002, 2025.\n\n";
	};

	private Processors processors;
	private ZAAPCalculatorConfiguration configuration;
	private JTable jt;
	private JComboBox<String> jc = new JComboBox<String>();
	private int view;
	private String[] columnNames = { "<html><font color=black size=-1>Processor</font></html>", "Feature", "MSU" };

	/**
	 * setProcessor runs here so the combo box already has a selection when the table first asks
	 * for values.
	 */
	protected ZAAPCapacityTableModel(Study study, ZAAPCalculatorConfiguration configuration, ActionListener li, int view) {
		super();
		this.view = view;
		this.processors = study.getProcessors();
		this.configuration = configuration;
		setProcessor();
	}

	/**
	 * Returns the number of columns in the model. A <B>JTable</B> uses this method to determine how many columns it
	 * should create and display by default.
	 *
	 * @return the number of columns in the model
	 * @see #getRowCount
	 *
	 */
	public int getColumnCount() {
		return columnNames.length;
	}

	/**
	 * Returns the most specific superclass for all the cell values in the column. This is used by the
	 * <code>JTable</code> to set up a default renderer and editor for the column.
	 *
	 * @param col
	 *            the index of the column
	 * @return the common ancestor class of the object values in the model.
	 */
	public Class<?> getColumnClass(int col) {
		 // The superclass returns Object for every column, so JTable uses its generic renderer and
		 // editor.
		 return super.getColumnClass(col);
	}

	/**
	 * Returns the name of the column.
	 *
	 * @param col
	 *            the column being queried
	 * @return a string containing the name of <code>col</code>
	 */
	public String getColumnName(int col) {
		return columnNames[col];
	}

	/**
	 * Returns the number of rows in the model. A <B>JTable</B> uses this method to determine how many rows it should
	 * display. This method should be quick, as it is called frequently during rendering.
	 *
	 * @return the number of rows in the model
	 * @see #getColumnCount
	 */
	public int getRowCount() {
		// There is always exactly one row: the selected processor.
		return 1;
	}

	/**
	 * Returns whether the cell at <code>row</code> and <code>col</code> is editable. No cell of this model is
	 * editable.
	 *
	 * @param row
	 *            the row whose value to be queried
	 * @param col
	 *            the column whose value to be queried
	 * @return always false
	 * @see #setValueAt
	 */
	public boolean isCellEditable(int row, int col) {
		return false;
	}

	/**
	 * Returns the processor model, feature or MSU value for the specified cell
	 *
	 * @param row
	 *            the row whose value is to be queried
	 * @param col
	 *            the column whose value is to be queried
	 * @return the value Object at the specified cell
	 */

	public Object getValueAt(int row, int col) {
		// The whole row is rebuilt on every call and only the requested column is returned, so
		// values always follow the current combo box selection.
		Object data[][] = new Object[1][columnNames.length];

		String model = (String) jc.getSelectedItem();
		ProcessorDetail processor = processors.findProcessor(model);
		if (processor == null) {
			System.out.println(model + " yielded a null processor");
			return "  ";
		}
		// Styling is applied here because JTable calls getValueAt for each cell while painting.
		shadeCell(row, col);
		centerAlignText(row, col);
		data[0][0] = processor.getModel();
		// The leading spaces indent the feature text, which is not centered like columns 0 and 2.
		data[0][1] = "  " + processor.getFeature();
		// A zero or negative MSU is shown as blank padding instead of a number.
		if (processor.getMSU() > 0) {
			data[0][2] = Integer.toString(processor.getMSU());
		}
		else {
			data[0][2] = "  ";
		}
		return (data[0][col]);
	}

	/**
	 * Installs the current or the new processor, depending on the view, into the ZAAP capacity summary.
	 */

	protected void setProcessor() {
		// View 0 shows the current processor and any other view shows the new one.
		if (view == 0) {
			jc.removeAll();
			jc.addItem(configuration.currentProcessor(false));
			jc.setSelectedItem(configuration.currentProcessor(false));
		}
		else {
			jc.addItem(configuration.newProcessor(false));
			jc.setSelectedItem(configuration.newProcessor(false));
		}
		// Fires a data-changed event so the JTable repaints with the new selection.
		refreshViews();
	}

	/**
	 * Installs the given processor into the ZAAP capacity summary.
	 *
	 * @param processor
	 *            the processor to be set
	 */

	protected void setProcessor(String processor) {
		jc.removeAll();
		jc.addItem(processor);
		jc.setSelectedItem(processor);
		refreshViews();
	}

	/**
	 * Installs the current or the new processor, depending on the given view, into the ZAAP capacity summary.
	 *
	 * @param view
	 *            the view index (0 = current, otherwise new)
	 */

	protected void reinitializeProcessors(int view) {
		if (view == 0) {
			jc.addItem(configuration.currentProcessor(false));
			jc.setSelectedItem(configuration.currentProcessor(false));
		}
		else {
			jc.addItem(configuration.newProcessor(false));
			jc.setSelectedItem(configuration.newProcessor(false));
		}
		refreshViews();
	}

	/**
	 * Shades a cell yellow with the specified row and column
	 *
	 * @param row
	 *            the row to show this shade
	 * @param col
	 *            the column to show this shade
	 */
	private void shadeCell(int row, int col) {
		try {
			// If setJTable has not been called, or the renderer is not a TextCellRenderer, the
			// exception is swallowed and the cell keeps its default look.
			TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
			tcr.shadeCell(true);
			tcr.setShadeColor(PCRDefaults.yellowBackground);
		} catch (Exception e) {
		}
	}

	/**
	 * Center-aligns the text in a cell of the processor or MSU column
	 *
	 * @param row
	 *            the row of the cell
	 * @param col
	 *            the column of the cell
	 */
	private void centerAlignText(int row, int col) {
		try {
			TextCellRenderer tcr = (TextCellRenderer) jt.getCellRenderer(row, col);
				if (col == 0 || col == 2) {
					tcr.centerText(true);
				}
		} catch (Exception e) {
		}
	}

	/**
	 * Until this is called, the shading and centering steps do nothing.
	 */
	protected void setJTable(JTable jt) {
		this.jt = jt;
		jc.setRenderer(new CenterAlignedListCell());
	}

	/**
	 * Centers the entries in the combo box list.
	 */
	class CenterAlignedListCell extends DefaultListCellRenderer {
		@SuppressWarnings("rawtypes")
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			JLabel cell = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			cell.setHorizontalAlignment(SwingConstants.CENTER);
			return cell;
		}
	}

	public void refreshViews() {
		fireTableDataChanged();
	}

	/**
	 * Passes the event on to this model's own listeners.
	 */
	public void tableChanged(TableModelEvent e) {
		fireTableChanged(e);
	}

}
