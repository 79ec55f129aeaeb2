package com.ibm.cpstools.zBNA.graph;

import com.ibm.cpstools.utils.Arch;
import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.zBNA.BNAData;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.table.AbstractTableModel;

/**
 * Model for Multi-LPAR graphs
 *
 */
public class MultiEdfDatTableModel extends AbstractTableModel {
	public static final int ADD_REMOVE_BUTTON = 0;
	public static final int EDF_BUTTON = 1;
	public static final int EDF_NAME = 2;
	public static final int DAT_BUTTON = 3;
	public static final int DAT_NAME = 4;
	public static final int FILTER_BUTTON = 5;
	public static final int FILTER_NAME = 6;
	public static final int NUM_COLS = 7;

	private final List<Object[]> data;
	/**
	 * There are seven headers, one per column constant in order. The button columns have empty
	 * headers.
	 */
	private final String[] headers = new String[] {// Table headers
			"", "", "<html><b>.edf&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b></html>", "",
			"<html><b>.dat&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;</b></html>", "",
			"<html><b>filter<br>(.zbnaf or .zbna)</b></html>",};
	private final Component parent;
	private final BNAData bnaData;
	/**
	 * These are tried in this order, and the first existing file wins.
	 */
	private static final String[] DAT_SUFFIXES = new String[] {".DAT", ".DAT.gz", ".TRS",};

	/**
	 * Model for Multi-LPAR graphs starting off with two rows
	 * 
	 * @param parent  .
	 * @param bnaData .
	 */
	public MultiEdfDatTableModel(final Component parent, final BNAData bnaData) {
		super();
		this.parent = parent;
		this.bnaData = bnaData;
		data = new ArrayList<>();
		addRow();
		addRow();
	}

	/**
	 * Model for Multi-LPAR graphs starting with initial data
	 * 
	 * @param parent  .
	 * @param bnaData .
	 * @param rows    existing rows.
	 */
	public MultiEdfDatTableModel(final Component parent, final BNAData bnaData, final Object[][] rows) {
		super();
		this.parent = parent;
		this.bnaData = bnaData;
		data = new ArrayList<>();

		// Make a temp copy of the data
		final Object[][] temp = new Object[rows.length][];
		// Each row must have NUM_COLS entries, with JButtons in the button columns and Strings in
		// the name columns, because refreshButtonState and the actions cast them. Buttons whose
		// actions were set to null by getData get fresh actions. An empty array leaves only the
		// add row.
		for (int i = 0; i < rows.length; i++) {
			temp[i] = new Object[rows[i].length];
			System.arraycopy(rows[i], 0, temp[i], 0, rows[i].length);
			data.add(temp[i]);
		}
		// This appends the add row and runs refreshButtonState over the copied rows.
		addRow();
	}// end constructor

	@Override
	public int getColumnCount() {
		return NUM_COLS;
	}// end getColumnCount

	@Override
	public int getRowCount() {
		return data.size();
	}// end getRowCount

	@Override
	public void setValueAt(final Object value, final int row, final int column) {
		// Only the three name columns are stored, and value must be a String. Any other column is
		// ignored. No cell is user-editable, so only code calls this.
		if (column == EDF_NAME) {
			data.get(row)[EDF_NAME] = (String) value;
			fireTableCellUpdated(row, column);
		}
		if (column == DAT_NAME) {
			data.get(row)[DAT_NAME] = (String) value;
			fireTableCellUpdated(row, column);
		}
		if (column == FILTER_NAME) {
			data.get(row)[FILTER_NAME] = (String) value;
			fireTableCellUpdated(row, column);
		}
	}// end setValueAt

	@Override
	public Object getValueAt(final int rowIndex, final int columnIndex) {
		return data.get(rowIndex)[columnIndex];
	}// end getValueAt

	@Override
	public Class<?> getColumnClass(final int col) {
		// Button columns report JButton.class, and the name columns report String.class.
		switch (col) {
		case ADD_REMOVE_BUTTON:
		case EDF_BUTTON:
		case DAT_BUTTON:
		case FILTER_BUTTON:
			return JButton.class;
		default:
			return String.class;
		}
	}// end getColumnClass

	@Override
	public String getColumnName(final int col) {
		return headers[col];
	}// end getColumnName

	@Override
	public boolean isCellEditable(final int rowIndex, final int columnIndex) {
		return false;
	}// end isCellEditable

	public void addRow() {
		final Object[] newRow = new Object[NUM_COLS];
		final JButton addButton = new JButton();
		newRow[ADD_REMOVE_BUTTON] = addButton;
		final JButton edfButton = new JButton();
		newRow[EDF_BUTTON] = edfButton;
		newRow[EDF_NAME] = "";
		final JButton datButton = new JButton();
		newRow[DAT_BUTTON] = datButton;
		newRow[DAT_NAME] = "";
		final JButton filterButton = new JButton();
		newRow[FILTER_BUTTON] = filterButton;
		newRow[FILTER_NAME] = "";
		data.add(newRow);
		final int newRowI = data.size() - 1;

		// A new row always starts in add state. The row it replaces as last row is switched to
		// remove state by refreshButtonState.
		addButton.setAction(new AddRemoveAction(newRowI));
		edfButton.setEnabled(false);
		datButton.setEnabled(false);
		filterButton.setEnabled(false);

		refreshButtonState();
	}// end addRow

	public void removeRow(final int row) {
		// Later rows move up one index, so their actions must be renumbered.
		data.remove(row);
		refreshButtonState();
	}// end removeRow

	/**
	 * A function that update all the buttons so that they remember which row they belong to, etc.
	 */
	private void refreshButtonState() {
		// Every row except the last is an ordinary row: remove state, with its file buttons
		// enabled. The last row is always the blank "add" row, whose file buttons stay disabled.
		// Indices shift after an add or a remove, so each reused action gets its row renumbered
		// here.
		for (int i = 0; i < data.size() - 1; i++) {
			JButton button = (JButton) data.get(i)[ADD_REMOVE_BUTTON];
			if (button.getAction() == null) {
				button.setAction(new AddRemoveAction(i));
			} else {
				((AddRemoveAction) button.getAction()).setRow(i);
			}
			((AddRemoveAction) button.getAction()).setAddState(false);
			button = (JButton) data.get(i)[EDF_BUTTON];
			if (button.getAction() == null) {
				button.setAction(new EdfAction(i));
			} else {
				((EdfAction) button.getAction()).setRow(i);
			}
			button.setEnabled(true);
			button = (JButton) data.get(i)[DAT_BUTTON];
			if (button.getAction() == null) {
				button.setAction(new DatAction(i));
			} else {
				((DatAction) button.getAction()).setRow(i);
			}
			button.setEnabled(true);
			button = (JButton) data.get(i)[FILTER_BUTTON];
			if (button.getAction() == null) {
				button.setAction(new FilterAction(i));
			} else {
				((FilterAction) button.getAction()).setRow(i);
			}
			button.setEnabled(true);
		}
		fireTableDataChanged();
	}// end refreshButtonState

	/**
	 * A function to get the data for the multiple LPARs. Data should only be retrieved when the dialog is ready to dispose of the table model.
	 * 
	 * @return cleaned up data
	 */
	public Object[][] getData() {
		// The add row and rows whose .edf was cleared have an empty name and are dropped. Every
		// row must hold a non-null String here or the cast fails.
		final List<Object[]> validData = data.stream().filter(r -> ((String) r[EDF_NAME]).length() > 0)
				.collect(Collectors.toCollection(ArrayList::new));
		if (validData.isEmpty()) {
			return new Object[0][];
		}
		final Object[][] dataA = validData.toArray(new Object[0][]);
		final Object[][] rtn = new Object[dataA.length][];
		for (int i = 0; i < dataA.length; i++) {
			rtn[i] = new Object[dataA[i].length];
			// The copy is shallow, so the same JButton objects stay in this model's rows. Clearing
			// their actions therefore also disables this table's buttons. Hence this is only for
			// use when the model is being discarded.
			System.arraycopy(dataA[i], 0, rtn[i], 0, rtn[i].length);
			((JButton) rtn[i][ADD_REMOVE_BUTTON]).setAction(null); // prep for deletion by killing action/cleaning up any fine points
			((JButton) rtn[i][EDF_BUTTON]).setAction(null);
			((JButton) rtn[i][DAT_BUTTON]).setAction(null);
			((JButton) rtn[i][FILTER_BUTTON]).setAction(null);
		}
		return rtn;
	}// end getData

	class AddRemoveAction extends AbstractAction {
		private int row;
		private boolean isAdd;

		/**
		 * Action to add a row when the button is clicked.
		 * 
		 * @param row the row which button ought to be associated with.
		 */
		public AddRemoveAction(final int row) {
			this(row, true);
		}

		/**
		 * Action to add or remove a row
		 * 
		 * @param row   the row which button ought to be associated with.
		 * @param isAdd add or remove button?
		 */
		public AddRemoveAction(final int row, final boolean isAdd) {
			super();
			this.row = row;
			this.isAdd = isAdd;
			setValues();
		}// end AddRemoveAction

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void actionPerformed(final ActionEvent e) {
			if (isAdd) {
				addRow();

				// Here row is this button's own row, which addRow has just turned into an ordinary
				// row with an enabled EdfAction. doClick runs that action at once, and the open
				// dialog blocks until the user chooses. If nothing is chosen, the row is removed
				// again and the new blank row stays as the add row.
				final JButton edfButton = (JButton) data.get(row)[EDF_BUTTON];
				edfButton.doClick();

				// on clicking the open dialog, we may find that there is no EDF selected.  Dispose of the row if so.
				if (((String) data.get(row)[EDF_NAME]).isEmpty()) {
					removeRow(row);
				}
			} else {
				removeRow(row);
			}
		}// end actionPerformed

		private void setValues() {
			if (isAdd) {
				putValue(NAME, "Add LPAR");
				putValue(SHORT_DESCRIPTION, "Add row to add LPAR EDF & DAT files.");
			} else {
				putValue(NAME, "Remove LPAR");
				putValue(SHORT_DESCRIPTION, "Remove row from the table.");
			}
		}

		private void setRow(final int row) {
			this.row = row;
		}// end setRow

		private void setAddState(final boolean isAdd) {
			this.isAdd = isAdd;
			setValues();
		}
	}

	class EdfAction extends AbstractAction {
		private int row;

		/**
		 * Action to select and reset EDF parm file.
		 * 
		 * @param row the row which button ought to be associated with.
		 */
		public EdfAction(final int row) {
			// The row must already be in data. The label starts as "Clear" for rows restored with
			// an .edf name.
			super();
			this.row = row;
			if (((String) data.get(row)[EDF_NAME]).isEmpty()) {
				putValue(NAME, "Select .edf file");
				putValue(SHORT_DESCRIPTION, "Select the .edf file.");
			} else {
				putValue(NAME, "Clear .edf file");
				putValue(SHORT_DESCRIPTION, "Clear .edf file selection.");
			}
		}// end EdfAction

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void actionPerformed(final ActionEvent e) {
			if (((String) data.get(row)[EDF_NAME]).isEmpty()) {
				final JFileChooser chooser = new JFileChooser();
				// Selecting "*" inside a directory makes the chooser open in that directory. On
				// Windows with no lastDir, the chooser's own default directory is used.
				if (bnaData.getProperties().getProperty("lastDir") != null) {
					chooser.setSelectedFile(new File(bnaData.getProperties().getProperty("lastDir") + File.separator + "*"));
				} else if (!Arch.isWin()) {
					chooser.setSelectedFile(new File(System.getProperty("user.home") + File.separator + "Documents" + File.separator + "*"));
				}
				chooser.setDialogTitle("Select .edf File");
				final FilesFilter filter = new FilesFilter(new String[] {"edf", "edfi", "txt"}, "EDF files");
				chooser.setFileFilter(filter);

				final int chooserReturn = chooser.showOpenDialog(parent);
				if (chooserReturn == JFileChooser.APPROVE_OPTION) {
					final String edfName = chooser.getSelectedFile().getPath();
					data.get(row)[EDF_NAME] = edfName;
					putValue(NAME, "Clear .edf file");
					putValue(SHORT_DESCRIPTION, "Clear .edf file selection.");

					// now let's try to find a corresponding .DAT file next to the .edf file
					final int lastSep = edfName.lastIndexOf(File.separator);
					final int lastPer = edfName.lastIndexOf(".");
					final int index;
					if (lastSep < lastPer) {
						index = lastPer;
					} else {
						index = edfName.length();
					}
					boolean isDatMatch = false;
					String datName = "";
					for (final String suffix : DAT_SUFFIXES) {
						final File tryDat = new File(edfName.substring(0, index) + suffix);
						if (tryDat.exists()) {
							isDatMatch = true;
							datName = tryDat.getPath();
							break;
						}
					}
					// A found file replaces any .dat already chosen for this row. When nothing is
					// found, the existing .dat choice is left alone.
					if (isDatMatch) {
						data.get(row)[DAT_NAME] = datName;
						final Action datAction = ((JButton) data.get(row)[DAT_BUTTON]).getAction();
						datAction.putValue(NAME, "Clear .dat file");
						datAction.putValue(SHORT_DESCRIPTION, "Clear .dat file selection.");
					}
					fireTableDataChanged();
				} else {
					// A cancel leaves the row unchanged. In the add flow, the still-empty row is
					// then removed.
					System.out.println("Load .edf file canceled");
				}
			} else {
				// A cleared .edf excludes the row from getData, but its .dat and filter names are
				// kept.
				data.get(row)[EDF_NAME] = "";
				putValue(NAME, "Select .edf file");
				putValue(SHORT_DESCRIPTION, "Select the .edf file.");
				fireTableDataChanged();
			}
		}// end actionPerformed

		private void setRow(final int row) {
			this.row = row;
		}// end setRow
	}

	class DatAction extends AbstractAction {
		private int row;

		/**
		 * Action to select and reset DAT data file.
		 * 
		 * @param row the row which button ought to be associated with.
		 */
		public DatAction(final int row) {
			super();
			this.row = row;
			if (((String) data.get(row)[DAT_NAME]).isEmpty()) {
				putValue(NAME, "Select .dat file");
				putValue(SHORT_DESCRIPTION, "Select the .dat or .trs file that goes with the .edf file.");
			} else {
				putValue(NAME, "Clear .dat file");
				putValue(SHORT_DESCRIPTION, "Clear .dat file selection.");
			}
		}// end DatAction

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void actionPerformed(final ActionEvent e) {
			if (((String) data.get(row)[DAT_NAME]).isEmpty()) {
				final JFileChooser chooser = new JFileChooser();
				if (bnaData.getProperties().getProperty("lastDir") != null) {
					chooser.setSelectedFile(new File(bnaData.getProperties().getProperty("lastDir") + File.separator + "*"));
				} else if (!Arch.isWin()) {
					chooser.setSelectedFile(new File(System.getProperty("user.home") + File.separator + "Documents" + File.separator + "*"));
				}
				chooser.setDialogTitle("Select .dat File");
				final FilesFilter filter = new FilesFilter(new String[] {"dat", "trs", "txt"}, "DAT files");
				chooser.setFileFilter(filter);

				final int chooserReturn = chooser.showOpenDialog(parent);
				if (chooserReturn == JFileChooser.APPROVE_OPTION) {
					final String datName = chooser.getSelectedFile().getPath();
					data.get(row)[DAT_NAME] = datName;
					putValue(NAME, "Clear .dat file");
					putValue(SHORT_DESCRIPTION, "Clear .dat file selection.");
					fireTableDataChanged();
				} else {
					System.out.println("Load .dat file canceled");
				}
			} else {
				data.get(row)[DAT_NAME] = "";
				putValue(NAME, "Select .dat file");
				putValue(SHORT_DESCRIPTION, "Select the .dat or .trs file that goes with the .edf file.");
				fireTableDataChanged();
			}
		}// end actionPerformed

		private void setRow(final int row) {
			this.row = row;
		}// end setRow
	}

	class FilterAction extends AbstractAction {
		private int row;

		/**
		 * Action to select and reset Filter file.
		 * 
		 * @param row the row which button ought to be associated with.
		 */
		public FilterAction(final int row) {
			super();
			this.row = row;
			if (((String) data.get(row)[FILTER_NAME]).isEmpty()) {
				putValue(NAME, "Select filter file");
				putValue(SHORT_DESCRIPTION, "(Optional) Select an IBM zBNA filter file to set filters for the generated graphs.");
			} else {
				putValue(NAME, "Clear filter file");
				putValue(SHORT_DESCRIPTION, "Clear filter file selection.");
			}
		}// end FilterAction

		/**
		 * {@inheritDoc}
		 */
		@Override
		public void actionPerformed(final ActionEvent e) {
			if (((String) data.get(row)[FILTER_NAME]).isEmpty()) {
				final JFileChooser chooser = new JFileChooser();
				if (bnaData.getProperties().getProperty("lastDir") != null) {
					chooser.setSelectedFile(new File(bnaData.getProperties().getProperty("lastDir") + File.separator + "*"));
				} else if (!Arch.isWin()) {
					chooser.setSelectedFile(new File(System.getProperty("user.home") + File.separator + "Documents" + File.separator + "*"));
				}
				chooser.setDialogTitle("Select filter File");
				final FilesFilter filter = new FilesFilter(new String[] {"zbnaf", "zbna"}, "IBM zBNA filter files");
				chooser.setFileFilter(filter);

				final int chooserReturn = chooser.showOpenDialog(parent);
				if (chooserReturn == JFileChooser.APPROVE_OPTION) {
					final String filterName = chooser.getSelectedFile().getPath();
					data.get(row)[FILTER_NAME] = filterName;
					putValue(NAME, "Clear filter file");
					putValue(SHORT_DESCRIPTION, "Clear filter file selection.");
					fireTableDataChanged();
				} else {
					System.out.println("Load filter file canceled");
				}
			} else {
				data.get(row)[FILTER_NAME] = "";
				putValue(NAME, "Select filter file");
				putValue(SHORT_DESCRIPTION, "(Optional) Select an IBM zBNA filter file to set filters for the generated graphs.");
				fireTableDataChanged();
			}
		}// end actionPerformed

		private void setRow(final int row) {
			this.row = row;
		}// end setRow
	}

}// end class MultiEdfDatTableModel
