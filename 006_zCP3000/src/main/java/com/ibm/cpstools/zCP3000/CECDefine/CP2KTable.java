/*
 * A table base class with two setups. Given column names, it owns a DefaultTableModel whose
 * editable cells come from editableColumn and whose column types come from row 0's values. Given a
 * model, it uses that model. Both setups install a one-decimal, right-aligned renderer and a
 * DoubleEditor limited to 0 to 128 for Double columns, allow single-row selection, and listen for
 * mouse events on the table and its header. Popup triggers are passed to createPopup, which
 * subclasses override. doSizing and sizeColumns set preferred column widths from text width or
 * across several tables.
 */
package com.ibm.cpstools.zCP3000.CECDefine;

import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.utils.DoubleEditor;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DecimalFormat;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class CP2KTable extends JTable implements MouseListener, ActionListener {

	ResourceBundle	labels;
	DefaultTableModel	dtm = null;
	TableModel	tm;
	/**
	 * Indexed by model column; the model-based constructor may receive null, which CECDTable
	 * checks for.
	 */
	final boolean[] editableColumn;
	Vector<String>		columnNames;
	final DecimalFormat df1 = new DecimalFormat("##0.0");
	protected JPopupMenu	popup;
	protected int		popupRow, popupColumn;
	/**
	 * Recorded on the first sizeTable call and then used as the upper bound for the viewport size.
	 */
	private Dimension originalVPPreferredSize = null; 

	public CP2KTable(boolean[] aEditableColumns, Vector<String> aColumnNames) {
		super();
		editableColumn = aEditableColumns;
		columnNames = aColumnNames;
		initializeA();
		initialize();
	}
	
	public CP2KTable(TableModel tm, boolean[] aEditableColumns) {
		super();
		this.tm = tm;
		setModel(tm);
		editableColumn = aEditableColumns;
		columnNames = null;
		initialize();
	}
	
	private void initializeA() {
		dtm = new DefaultTableModel() {
			public boolean	isCellEditable(int rowIndex, int columnIndex) {
				return editableColumn[columnIndex];
			}
			public Class<?> 	getColumnClass(int c) {
				// Column type comes from the class of row 0's value, so this model needs at least
				// one row with a non-null value in each column.
				return getValueAt(0, c).getClass();
			}
		} ;
		setModel(dtm);
	}
	
	@SuppressWarnings("serial")
	private void initialize() {
		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.CECDefine.CECDefine");	//$NON-NLS-1$
		DefaultTableCellRenderer dtcr = new DefaultTableCellRenderer() {
			// Strings are shown as they are and any other value goes through df1, so 7 shows as
			// "7.0".
			public void setValue(Object obj) {
				if (obj instanceof String) {
					setText((String)obj);
				} else {
					setText(df1.format(obj));
				}
			}
		};
		dtcr.setHorizontalAlignment(SwingConstants.TRAILING);
		setDefaultRenderer(Double.class, dtcr);
		DoubleEditor de = new DoubleEditor(df1);
		// Typed values are limited to the range 0.0 to 128.0.
		de.setMinMax(0.0, 128.0);
		setDefaultEditor(Double.class, de);
		getSelectionModel().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		addMouseListener(this);
		// The header gets the same listener, so right-clicks there reach createPopup with header
		// true.
		getTableHeader().addMouseListener(this);
	}
	
	public void setDataVector(Vector<Vector<String>> data, Vector<String> columnNames) {
		this.columnNames = columnNames;
		setDataVector(data);
	}
	
	public void setDataVector(Vector<Vector<String>> data) {
		// Uses dtm, which only the column-names constructor creates.
		dtm.setDataVector(data, columnNames);
		doSizing();
	}
	
	/**
	 * Each column's width is the widest of its header text and its cell texts in the current font,
	 * plus 10 pixels; a widest text of 42 pixels gives 52.
	 */
	public void doSizing() {
		TableModel tm = getModel();
		FontMetrics fm = getFontMetrics(getFont());
		int[] maxWidth = new int[tm.getColumnCount()];
		int cns = maxWidth.length;
		for (int i = 0; i < cns; i++) {
			maxWidth[i] = fm.stringWidth(tm.getColumnName(i));
		}
		for (int i = 0; i < tm.getRowCount(); i++) {
			String s;
			for (int j = 0; j < maxWidth.length; j++) {
				Object o = tm.getValueAt(i, j);
				// Double cells are measured in the same "##0.0" form the renderer shows, so the
				// width fits the displayed text.
				if (tm.getColumnClass(j) == Double.class && o instanceof Number) {
					s = df1.format(((Number)o).doubleValue());
				} else {
					s = o == null ? "" : o.toString();
				}
				int w;
				if ((w = fm.stringWidth(s)) > maxWidth[j])
					maxWidth[j] = w;
			}
		}
		TableColumnModel tcm = getColumnModel();
		for (int i = 0; i < maxWidth.length; i++) {
			tcm.getColumn(i).setPreferredWidth(maxWidth[i] + 10);
		}
		sizeTable();
	}
	
	private void sizeTable() {
		// The viewport never grows past its first preferred size; with an original 450x400 and a
		// table of 300x600, it becomes 300x400.
		if (originalVPPreferredSize == null) originalVPPreferredSize = getPreferredScrollableViewportSize();
		Dimension tblps = getPreferredSize();
		int height = (tblps.height > originalVPPreferredSize.height) ? originalVPPreferredSize.height : tblps.height;
		int width = (tblps.width > originalVPPreferredSize.width) ? originalVPPreferredSize.width : tblps.width;
		setPreferredScrollableViewportSize(new Dimension(width, height));
	}
	
	public void mouseReleased(MouseEvent evt) {
		if (evt.isPopupTrigger()) {
			// Which mouse event counts as the popup trigger varies by platform, so pressed,
			// released and clicked all check it; header is true when the event came from the table
			// header.
			createPopup(evt.getPoint(), !evt.getSource().equals(this));
		}
	}
	public void mousePressed(MouseEvent evt) {
		if (evt.isPopupTrigger()) {
			createPopup(evt.getPoint(), !evt.getSource().equals(this));
		}
	}
	public void mouseClicked(MouseEvent evt) {
		if (evt.isPopupTrigger()) {
			createPopup(evt.getPoint(), !evt.getSource().equals(this));
		}
	}
	public void mouseEntered(MouseEvent evt) {}
	public void mouseExited(MouseEvent evt) {}
	
	public void actionPerformed(ActionEvent e) {}
	
	protected void createPopup(Point aPoint, boolean header) {}
	
	public static void sizeColumns(CP2KTable[] args) {
		// The column count is taken from the first table, so each table must have at least that
		// many columns.
		int[] max = new int[args[0].getColumnModel().getColumnCount()];
		for (int i = 0; i < args.length; i++) {
			for (int j = 0; j < max.length; j++) {
				// Each column gets the widest preferred width across the tables plus 1; widths
				// {50,60} and {55,40} give {56,61}, and a viewport width of 117.
				int w = 1 + args[i].getColumnModel().getColumn(j).getPreferredWidth();
				if (max[j] < w)
					max[j] = w;
			}
		}
		for (int i = 0; i < args.length; i++) {
			for (int j = 0; j < max.length; j++) {
				args[i].getColumnModel().getColumn(j).setPreferredWidth(max[j]);
			}
		}
		int sum = 0;
		for (int j = 0; j < max.length; j++) {
			sum += max[j];
		}
		for (int i = 0; i < args.length; i++) {
			Dimension pref = args[i].getPreferredSize();
			pref.width = sum;
			args[i].setPreferredScrollableViewportSize(pref);
		}
	}
}
