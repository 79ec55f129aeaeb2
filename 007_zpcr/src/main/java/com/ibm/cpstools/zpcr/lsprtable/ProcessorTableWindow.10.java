package com.ibm.cpstools.zpcr.lsprtable;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.TableColumnHeaderAttributes;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.utils.TableScroller;
import com.ibm.cpstools.zpcr.utils.zPCRFrame;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.JTableHeader;

// --------------------------------------------------------------------------
// Class ProcessorTableWindow
// --------------------------------------------------------------------------
public class ProcessorTableWindow extends zPCRFrame implements PropertyChangeListener {
	private JTable ivjProcessorView = null;
	//
	private JMenu graphMenu;
	//
	private javax.swing.JButton pbRefCPU = null;
	private javax.swing.JButton pbWorkloads = null;
	private javax.swing.JButton pbAddToFavs = null;
	//
	private javax.swing.JRadioButton rbAll = null;
	private javax.swing.JRadioButton rbFavorites = null;
	private javax.swing.JRadioButton rbSelected = null;
	private javax.swing.JRadioButton rbSimilar = null;

	private javax.swing.JCheckBox cbSMTBenefit = null;

	private MIViewTableModel miViewDataModel;
	private SIViewTableModel siViewDataModel;
	private PTSortedTableModel stm;
	private ReferenceProcessorDetail rd;
	//
	private TableScroller tscroll;
	//
	private TableControlsWindow tcw;
	//
	private boolean sortedView;
	protected int view;
	//
	private int[] rows;
	private int selectedRow;
	//
	private String comparedModel;
	private int colCompare = 6;
	private float compareValue;
	/**
	 * Percentage bounds passed to the constraints window and used for the no-match message range.
	 */
	private int minPct = -1;
	private int maxPct = 10;
	private int decimals;
	private boolean gscwSaved = false;
	/**
	 * Starts true so a constraints window closed without saving restores the previous view.
	 */
	private boolean gscwCancelled = true;
	//
	private GetSimilarConstraintsWindow gscw;
	private ProcessorTableWindow me = this;
	private static TableColumnHeaderAttributes tca;

	class ProcessorTableWindowListener implements ActionListener {
		public void actionPerformed(ActionEvent event) {
			// Only IDs 512 and 1125 are handled; any other ID is ignored.
			switch (event.getID()) {
			case 512:
				setEnabled(true);
				toFront();
				break;
			case 1125:
				setEnabled(true);
				break;
			}
		}

		public ActionListener getProcessorTableWindowListener() {
			return this;
		}
	}

	// -------------------------------------------------------------------------

	class MenuListener implements ItemListener {
		public void itemStateChanged(ItemEvent e) {
			if (e.getItemSelectable() == graphMenu) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					int[] rows = ivjProcessorView.getSelectedRows();
					// Favorites view disallows row selection, so an empty selection is expected
					// there and no error is shown.
					if ((!rbFavorites.isSelected()) && (rows.length <= 0))
						displayError("You must select at least one processor from the table before "
								+ "attempting to display a graph");
				}
			}
			return;
		}
	}

	// -------------------------------------------------------------------------
	class PTPopupMenuListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			JMenuItem source = (JMenuItem) e.getSource();
			// Dispatch is by menu item text, so renaming an item changes its action; unmatched
			// text is taken as a family short name.
			if (source.getText().equals("Copy to Favorites")) {
				addToFavsList();
			} else if (source.getText().equals("Show Similar CPCs")) {
				rbSimilar.setEnabled(true);
				rbSimilar.setToolTipText(null);
				rbSimilar.doClick();
			} else if (source.getText().equals("Scroll to Top")) {
				tscroll.scrollToTableTop();
			} else if (source.getText().equals("Scroll to Ref-CPU")) {
				tscroll.scrollToReferenceProcessor();
			} else if (source.getText().equals("Scroll to Bottom")) {
				tscroll.scrollToTableBottom();
			} else if (source.getText().equals("De-select all")) {
				ivjProcessorView.clearSelection();
			} else {
				String shortName = source.getText();
				int row = findFamilyHeader(shortName);
				// A negative row means no header matched and no scroll happens.
				if (row >= 0)
					tscroll.scrollToFamilyHeader(row);
			}
		}
	}
	// -------------------------------------------------------------------------

	class RadioButtonListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			boolean wasISorted = sortedView;
			// Only a single selected row counts; with none or several, -1 makes the similar view
			// fall back to comparedModel.
			selectedRow = ivjProcessorView.getSelectedRowCount() == 1 ? ivjProcessorView.getSelectedRow() : -1;
			// Any view change drops the sort; the header is repainted only if it was sorted, to
			// clear the sorted-column mark.
			stm.clearSort();
			sortedView = false;
			if (wasISorted) {
				tca.columnSelected(-1);
				JTableHeader header = ivjProcessorView.getTableHeader();
				header.repaint();
			}

			if (e.getActionCommand().equals("rbAll")) {
				// The window stays disabled while the table model is swapped and re-enabled once
				// the view is rebuilt.
				setEnabled(false);
				enableSelectedViewPanel(false);
				if (rbSimilar != null)
					rbSimilar.setEnabled(gscwSaved);
				pbRefCPU.setEnabled(true);
				if ((view == 0) || (view == 1))
					siViewDataModel.setAllTableView(ivjProcessorView, tca);
				else if ((view == 2) || (view == 3) || (view == 4))
					miViewDataModel.setAllTableView(ivjProcessorView, tca);
				ivjProcessorView.setRowSelectionAllowed(true);
				tscroll.scrollToReferenceProcessor();
				if (tcw != null)
					tcw.settingsMenu.setEnabled(true);
				if (graphMenu != null)
					graphMenu.setEnabled(true);
				settxtTitle3(cbSMTBenefit == null ? false : cbSMTBenefit.isSelected());
				settxtTitle4();
				pbWorkloads.setEnabled(true);
				pbAddToFavs.setEnabled(true);
				tscroll.scrollToReferenceProcessor();
				ivjProcessorView.setEnabled(true);
				setEnabled(true);
				updateTableStats();
				refreshJTable();
				// View codes stored in study: 0 All, 1 Selected, 2 Favorites, 3 Similar; the
				// restore switches rely on this mapping.
				study.setLSPRTableView(0);
			} else if (e.getActionCommand().equals("rbFavorites")) {
				enableSelectedViewPanel(false);
				if (rbSimilar != null)
					rbSimilar.setEnabled(false);
				pbRefCPU.setEnabled(true);
				stm.setFavoritesView(ivjProcessorView, tcw.getFavListDM().getProcessorsInFavs());
				if (graphMenu != null)
					graphMenu.setEnabled(true);
				if (tcw != null)
					tcw.settingsMenu.setEnabled(true);
				settxtTitle3(cbSMTBenefit == null ? false : cbSMTBenefit.isSelected());
				settxtTitle4();
				// With row selection off, ItemSelectionListener ignores selection events in this
				// view.
				ivjProcessorView.setRowSelectionAllowed(false);
				ivjProcessorView.setEnabled(false);
				pbWorkloads.setEnabled(false);
				pbAddToFavs.setEnabled(false);
				updateTableStats();
				refreshJTable();
				study.setLSPRTableView(2);
			} else if (e.getActionCommand().equals("rbSelected")) {
				setEnabled(false);
				if (rbSimilar != null)
					rbSimilar.setEnabled(gscwSaved);
				pbRefCPU.setEnabled(true);
				if (tcw != null)
					tcw.settingsMenu.setEnabled(true);
				enableSelectedViewPanel(true);
				settxtTitle3(cbSMTBenefit == null ? false : cbSMTBenefit.isSelected());
				settxtTitle4();
				updateFamilyView();
				refreshJTable();
				setEnabled(true);
				study.setLSPRTableView(1);
			} else if (e.getActionCommand().equals("rbSimilar")) {
				// Clicking Similar while already in it must not reopen the constraints window.
				if (study.getLSPRTableView() == 3)
					return; // already showing the similar view
				pbRefCPU.setEnabled(false);
				gscwCancelled = true;
				setEnabled(false);
				if (tcw != null) {
					tcw.settingsMenu.setEnabled(false);
					tcw.setEnabled(false);
				}
				if (selectedRow == -1) { // no single row selected
					// look up the previously compared model in the table
					for (int i = 0; i < ivjProcessorView.getRowCount(); i++) {
						if (comparedModel.equals(((String) ivjProcessorView.getValueAt(i, 0)).trim())) {
							selectedRow = i;
							break;
						}
					}
					if (selectedRow == -1) {
						// Nothing to compare with: show a message and restore
						// the previous view.
						System.out.println("Didn't find a processor to compare with.... uh oh!");
						JOptionPane.showMessageDialog(null, "Prevously selected CPC could not be found in the current view.\n"
								+ "Select a new processor or use the \"All Families\" view.", "Show Similar CPCs", JOptionPane.INFORMATION_MESSAGE);
						setEnabled(true);
						if (tcw != null) {
							tcw.settingsMenu.setEnabled(true);
							tcw.setEnabled(true);
						}
						// doClick re-enters this listener with the prior view's action command,
						// which rebuilds that view in full.
						switch (study.getLSPRTableView()) {
						case 0:
							rbAll.doClick();
							break;
						case 1:
							rbSelected.doClick();
							break;
						case 2:
							rbFavorites.doClick();
							break;
						}
						rbSimilar.setEnabled(gscwSaved);
						toFront();
						return;
					}
				} else
					// remember the model of the selected row as the comparison point
					comparedModel = ((String) ivjProcessorView.getValueAt(selectedRow, 0)).trim();
				// assign original constraint values
				String[] csrs = new String[9];
				decimals = -1;
				// The MI model wins when present; otherwise the SI model supplies the decimal
				// places.
				MIViewTableModel miTM = ((PTSortedTableModel) ivjProcessorView.getModel()).getMITableModel();
				SIViewTableModel siTM = ((PTSortedTableModel) ivjProcessorView.getModel()).getSITableModel();
				if (miTM != null)
					decimals = miTM.getDecimalPlacesInTable();
				else
					decimals = siTM.getDecimalPlacesInTable();
				// Constraint slots follow table columns: column 3 is read as Integer, columns 4 to
				// 8 as Float, so column types must stay in that order.
				csrs[0] = ((String) ivjProcessorView.getValueAt(selectedRow, 0)).trim();
				csrs[1] = rd.getScalingMetric();
				csrs[3] = CInteger.toString(((Integer) ivjProcessorView.getValueAt(selectedRow, 3)).intValue());
				csrs[4] = CFloat.toString(((Float) ivjProcessorView.getValueAt(selectedRow, 4)).floatValue(), decimals);
				csrs[5] = CFloat.toString(((Float) ivjProcessorView.getValueAt(selectedRow, 5)).floatValue(), decimals);
				csrs[6] = CFloat.toString(((Float) ivjProcessorView.getValueAt(selectedRow, 6)).floatValue(), decimals);
				csrs[7] = CFloat.toString(((Float) ivjProcessorView.getValueAt(selectedRow, 7)).floatValue(), decimals);
				csrs[8] = CFloat.toString(((Float) ivjProcessorView.getValueAt(selectedRow, 8)).floatValue(), decimals);

				gscw = new GetSimilarConstraintsWindow(study, me, minPct, maxPct, csrs, decimals);
				//
				gscw.addWindowListener(new WindowAdapter() {
					public void windowClosed(WindowEvent e) {
						gscw = null;
						toFront();
						setEnabled(true);
						if (tcw != null)
							tcw.setEnabled(true);
						// gscwCancelled was set true before the window opened, so a close that
						// does not clear it returns to the prior view.
						if (gscwCancelled) { // set view to whatever the
												// previous view was
							switch (study.getLSPRTableView()) {
							case 0:
								rbAll.doClick();
								break;
							case 1:
								rbSelected.doClick();
								break;
							case 2:
								rbFavorites.doClick();
								break;
							}
							rbSimilar.setEnabled(gscwSaved);
							return; // back to previous settings
						}
						me.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						// Read the processor name before refreshJTable, because the similar view
						// changes which row each index refers to.
						String proc = (String) ivjProcessorView.getValueAt(selectedRow, 0);
						enableSelectedViewPanel(false);
						if (selectedRow >= 0)
							ivjProcessorView.setRowSelectionInterval(selectedRow, selectedRow);
						// Keep the prior view code so an empty result can fall back to it.
						int prevView = study.getLSPRTableView();
						study.setLSPRTableView(3);
						refreshJTable();
						gscwSaved = true;
						// locate the processor of interest and scroll on it
						int row = 0;
						int rows = ivjProcessorView.getRowCount();
						if (rows == 0) { // no similar processors were found
							// Bounds are percentage offsets from compareValue; with minPct -1,
							// maxPct 10 and compareValue 1000 the range is 990 to 1100.
							float min = (1 + ((float) minPct / 100f)) * compareValue;
							float max = (1 + ((float) maxPct / 100f)) * compareValue;
							String str = "";
							// colCompare selects the table column used for the range; it defaults
							// to 6, the Average column.
							switch (colCompare) {
							case 3:
								str = "MSUs";
								break;
							case 4:
								str = "LSPR Low " + rd.getScalingMetric();
								break;
							case 5:
								str = "LSPR Low-Avg " + rd.getScalingMetric();
								break;
							case 6:
								str = "LSPR Average " + rd.getScalingMetric();
								break;
							case 7:
								str = "LSPR Avg-High " + rd.getScalingMetric();
								break;
							case 8:
								str = "LSPR High " + rd.getScalingMetric();
								break;
							}
							JOptionPane.showMessageDialog(null, "No CPCs were found with a capacity within capacity range of "
									+ CFloat.toString(min, decimals) + " and " + CFloat.toString(max, decimals) + " for " + str,
									"Show Similar CPCs", JOptionPane.INFORMATION_MESSAGE);
							study.setLSPRTableView(prevView); // restore
															// previous
															// settings
							switch (study.getLSPRTableView()) {
							case 0:
								rbAll.doClick();
								break;
							case 1:
								rbSelected.doClick();
								break;
							case 2:
								rbFavorites.doClick();
								break;
							}
							rbSimilar.setEnabled(gscwSaved);
							me.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
							return;
						}
						for (int i = 0; i < rows; i++) {
							if (((String) ivjProcessorView.getValueAt(i, 0)).equals(proc)) {
								row = i;
								break;
							}
						}
						// If proc is absent from the similar view, row stays 0 and the first row
						// is selected.
						if (row < rows)
							ivjProcessorView.setRowSelectionInterval(row, row);
						tscroll.scrollToTableTop();
						settxtTitle3(cbSMTBenefit == null ? false : cbSMTBenefit.isSelected());
						settxtTitle4();
						pbWorkloads.setEnabled(true);
						pbAddToFavs.setEnabled(true);
						me.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					}
				});
			}
			// Views 1 and 3 leave the graph menu items unchanged.
			if ((view == 1) || (view == 3))
				return;
			buildGraphMenuItems();
		}
	}

	// -------------------------------------------------------------------------
	class ItemSelectionListener implements ListSelectionListener {
		public void valueChanged(ListSelectionEvent e) {
			// Ignore intermediate events while a drag selection is still in progress.
			if (e.getValueIsAdjusting())
				return;
			if (ivjProcessorView.getRowSelectionAllowed()) {
				int[] rows = ivjProcessorView.getSelectedRows();
				int[] invalidRows;
				// Views 0 and 1 use the SI model; every other view uses the MI model.
				switch (view) {
				case 0:
				case 1:
					invalidRows = siViewDataModel.storeSelectedProcessors(rows);
					break;
				default:
					invalidRows = miViewDataModel.storeSelectedProcessors(rows);
				}
				for (int i = 0; i < invalidRows.length; i++) {
					// Entries of -1 are skipped; other returned rows are deselected.
					if (invalidRows[i] != -1 && invalidRows[i] <= ivjProcessorView.getRowCount()) { // remove
																									// invalid
																									// rows
																									// from
																									// view
						ivjProcessorView.removeRowSelectionInterval(invalidRows[i], invalidRows[i]);
					}
				}
				updateTableStats();
			}
		}
	}
}
