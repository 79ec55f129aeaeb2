/*
 * Builds a side-by-side comparison of each partition in a current and an alternate LPAR
 * configuration, and supplies the cell values, alignment, shading, tooltips and editors for it.
 * The constructor picks one of two column layouts depending on srbFound and fills in the header
 * text. It then builds the row keys, either pool by pool or with GP partitions and their
 * associated ZAAP/ZIIP partitions together. getValueAt rebuilds every column of the requested row
 * into the single data[0] buffer and then configures the renderer for the requested cell. Edits
 * reach only the alternate configuration, through its rollback setters, and are finalised by
 * commitChanges or rollbackChanges.
 */
package com.ibm.cpstools.zpcr.gui.advancedmode;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.model.LPARDetail;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.model.LPWKLD;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.model.SCPDetail;
import com.ibm.cpstools.zpcr.utils.ComboEditor;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;
import com.ibm.cpstools.zpcr.zaap.ZAAPZIIPLoadingNoticeWindow;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Supplies data for the LPAR Partition Configuration Comparison table
 */
@SuppressWarnings("rawtypes")
public class LPARPartitionConfigurationComparisonTableModel extends
		LPARPartitionConfigurationTableModel implements PropertyChangeListener {
	/**
	 * The notice window currently open, or null. displayNotice creates it, and its windowClosed
	 * listener sets this field back to null.
	 */
	private ZAAPZIIPLoadingNoticeWindow noticeWindow;

	private JFrame parentFrame;
	private String scalingMetric;
	/**
	 * Set by setValueAt when the first rejected edit stores its text in message, so that a later
	 * rejection does not overwrite that text. getValueAt clears it at the start of every cell
	 * read.
	 */
	private boolean errorInProgress;

	/**
	 * Set to true by getValueAt once any matched row shows two differing SCP names in the
	 * shortened form ending in "**". Nothing in this class resets it.
	 */
	private boolean fuzzySCPMatchFound = false;

	/**
	 * Headers used when no SRB column is shown. Their order must match the index assignments in
	 * the constructor's else branch. "%scalingMetric" is a placeholder that the constructor
	 * replaces.
	 */
	private String[] cNames = { "Type", "Name", "SCP", "Workload", "LP#",
			"Mode", "LCPs", "Weight%", "CAP",
			"<html>Minimum<br>Capacity</html>", "LP#", "Mode", "LCPs", "Weight",
			"Weight%", "CAP", "<html>Minimum<br>Capacity</html>",
			"<html><center>%scalingMetric</center></html>",
			"<html><center>%<br>Delta</center></html>" };

	/**
	 * Headers with an extra SRB column at index 1, which moves every later column one place to the
	 * right. For this layout the constructor keeps the values the index fields already hold.
	 */
	private String[] cNamesWithSRB = { "Type",
			"<html><font style=BACKGROUND-COLOR:#FF9F9F color=black>SRB</font></html>",
			"Name", "SCP", "Workload", "LP#", "Mode", "LCPs", "Weight%", "CAP",
			"<html>Minimum<br>Capacity</html>", "LP#", "Mode", "LCPs", "Weight",
			"Weight%", "CAP", "<html>Minimum<br>Capacity</html>",
			"<html><center>%scalingMetric</center></html>",
			"<html><center>%<br>Delta</center></html>" };

	@SuppressWarnings("unchecked")
	protected LPARPartitionConfigurationComparisonTableModel(Study study,
			JTable jt, String[] configurationNames, JFrame jf,
			boolean showMaximumCapacity) {
		super(study, jt, configurationNames, showMaximumCapacity);

		// The reference processor returned by siReferenceProcessor(10) supplies the metric name
		// that goes into the capacity delta header.
		Processors processors = study.getProcessors();
		ReferenceProcessorDetail referenceProcessor = processors
				.siReferenceProcessor(10);
		scalingMetric = referenceProcessor.getScalingMetric();

		LPARConfigurations lpConfigurations = study.lparConfigurations();
		// showByPool is true when ZAAP, ZIIP, IFL and ICF partitions are not associated with GP
		// partitions. It decides which row-building method runs at the end of the constructor.
		showByPool = !lpConfigurations.associateZAAPSZIIPSIFLSICFSWithGPs();
		this.parentFrame = jf;

		if (srbFound) {
			// Works on a copy so that the placeholder and Minimum/Maximum replacements below never
			// change the template arrays held in cNames and cNamesWithSRB.
			columnNames = Arrays.copyOf(cNamesWithSRB, cNamesWithSRB.length);
		} else {
			columnNames = Arrays.copyOf(cNames, cNames.length);
			// Without the SRB column, every index from NAME onward is one lower than in the SRB
			// layout. For example, NAME is 1 because "Name" is the second entry of cNames.
			NAME = 1;
			SCP = 2;
			WORKLOAD = 3;

			CURRENT_PARTITION_NUMBER = 4;
			CURRENT_MODE = 5;
			CURRENT_LCPS = 6;
			CURRENT_WEIGHT_PERCENT = 7;
			CURRENT_CAPPING = 8;
			CURRENT_CAPACITY = 9;

			ALTERNATE_PARTITION_NUMBER = 10;
			ALTERNATE_MODE = 11;
			ALTERNATE_LCPS = 12;
			ALTERNATE_WEIGHT = 13;
			ALTERNATE_WEIGHT_PERCENT = 14;
			ALTERNATE_CAPPING = 15;
			ALTERNATE_CAPACITY = 16;

			CAPACITY_DELTA = 17;
			PERCENT_DELTA = 18;
		}

		// Writes the reference processor's metric name into the capacity delta header. A metric
		// named X would give a centred header reading %X.
		columnNames[CAPACITY_DELTA] = columnNames[CAPACITY_DELTA].replaceAll(
				"%scalingMetric", scalingMetric);

		// In maximum-capacity mode both capacity headers read Maximum instead of Minimum.
		// getValueAt checks the same flag to choose getMaxCapacity over getMinCapacity.
		if (showMaximumCapacity) {
			columnNames[CURRENT_CAPACITY] = columnNames[CURRENT_CAPACITY]
					.replaceAll("Minimum", "Maximum");
			columnNames[ALTERNATE_CAPACITY] = columnNames[ALTERNATE_CAPACITY]
					.replaceAll("Minimum", "Maximum");
		}

		// This is a one-row buffer. Each getValueAt call rewrites every column of data[0] for the
		// row asked for, so no values are kept per row between calls.
		data = new Object[1][columnNames.length];

		// Registers this model so that "LPARConfig:updateTotals" events from the alternate
		// configuration reach propertyChange and refresh the views.
		lpAlternate.addPropertyChangeListener(this);
		if (showByPool) {
			buildPartitionDataByPool();
		} else {
			buildGPZAAPZIIPIFLICFTogether();
		}
	}

	/**
	 * Allow editing of share weight, capping and number of LCPs for the
	 * alternate configuration
	 */
	@Override
	public boolean isCellEditable(int row, int col) {
		// A row is editable only if its key has an alternate partition. In that case the LCP and
		// capping cells are always editable, and the weight cell is editable unless the alternate
		// mode is "DED". shadeCells applies the same test when it colours these cells white.
		LPARDetail lpAlternateDetail = alternatePartitions.get(keys[row]);

		boolean editable = false;

		if ((lpAlternateDetail != null)
				&& ((col == ALTERNATE_LCPS) || (col == ALTERNATE_CAPPING))) {
			editable = true;
		} else if (!editable
				&& (lpAlternateDetail != null)
				&& (col == ALTERNATE_WEIGHT && !lpAlternateDetail.getLPMode()
						.equals("DED"))) {
			editable = true;
		}

		return editable;
	}

	@Override
	public Object getValueAt(int row, int col) {
		// Clearing the flag here means a rejected edit blocks further messages only until the
		// table next reads a cell.
		errorInProgress = false;
		// For a row index at or beyond partitions.size(), the rebuild is skipped and the method
		// returns whatever the buffer last held for col.
		if (row < partitions.size()) {
			// Both sides are shown with the smaller of the two hosts' decimal places, so the
			// current, alternate and delta values line up. For example, hosts with 2 and 1 places
			// give one decimal place.
			int decimalPlaces = Math.min(currentHost.itrrDecimalPlaces(),
					alternateHost.itrrDecimalPlaces());
			// Alignment and shading are set on every read so that the renderer matches the cell
			// about to be drawn.
			alignText(row, col);
			// The partitions map holds the combined entry for each key and supplies the name, SCP,
			// workload and type. The current map, the alternate map, or both may have no entry for
			// the key.
			LPARDetail lparDetail = partitions.get(keys[row]);
			data[0][NAME] = "  " + lparDetail.getPartitionName();

			LPARDetail lpCurrentDetail = currentPartitions.get(keys[row]);
			LPARDetail lpAlternateDetail = alternatePartitions.get(keys[row]);

			if ((lpCurrentDetail != null) && (lpAlternateDetail != null)) {
				// For matched rows whose current SCP name starts with either of the two
				// four-character prefixes, a name that differs between the sides is shown as its
				// first four characters plus "**", and fuzzySCPMatchFound is set. The startsWith
				// test ensures that substring(0, 4) has enough characters.
				if (lpCurrentDetail.getSCPName().startsWith("z/OS")
						|| lpCurrentDetail.getSCPName().startsWith("z/VM")) {
					if (!lpCurrentDetail.getSCPName().equals(
							lpAlternateDetail.getSCPName())) {
						data[0][SCP] = "  "
								+ lparDetail.getSCPName().substring(0, 4)
								+ "**";
						fuzzySCPMatchFound = true;
					} else {
						data[0][SCP] = "  " + lparDetail.getSCPName();
					}
				} else {
					data[0][SCP] = "  " + lparDetail.getSCPName();
				}
			} else {
				data[0][SCP] = "  " + lparDetail.getSCPName();
			}

			data[0][WORKLOAD] = "  " + lparDetail.getWorkload();
			// get partition type from the configuration with a partition
			// defined (if available)
			data[0][0] = "  "
					+ lparDetail.getPartitionTypeName()
					+ ((lparDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE) && // show * only
																// for GP
																// partitions
					((lpCurrentDetail != null && lpCurrentDetail
							.zaapZIIPOffloadLess100Percent()) || (lpAlternateDetail != null && lpAlternateDetail
							.zaapZIIPOffloadLess100Percent())) ? "*" : "");

			// The SRB text comes from the first of the combined, current and alternate entries
			// that is boosted, checked in that order. If none is boosted, the cell holds a single
			// space.
			if (srbFound) {
				if (lparDetail.isSRBoosted()) {
					data[0][SRB] = " " + lparDetail.srBoostTypeAsString();
				} else if ((lpCurrentDetail != null)
						&& lpCurrentDetail.isSRBoosted()) {
					data[0][SRB] = " " + lpCurrentDetail.srBoostTypeAsString();
				} else if ((lpAlternateDetail != null)
						&& lpAlternateDetail.isSRBoosted()) {
					data[0][SRB] = " " + lpAlternateDetail.srBoostTypeAsString();
				} else {
					data[0][SRB] = " ";
				}
			}

			if (lpCurrentDetail != null) {
				// Partition numbers of zero or less are shown blank. setPartitionNumbers assigns
				// -1 to partitions outside the study, so those cells are blank too.
				data[0][CURRENT_PARTITION_NUMBER] = (lpCurrentDetail
						.getPartitionNumber() > 0) ? formatCellValue(lpCurrentDetail
						.getPartitionNumber()) : "  ";
				data[0][CURRENT_MODE] = "  " + lpCurrentDetail.getLPMode();
				data[0][CURRENT_LCPS] = "  "
						+ formatCellValue(lpCurrentDetail.getNumberOfLCPs());

				// A negative share weight shows "n/a". Otherwise the weight is divided by its
				// pool's total from individualPoolPartitionWeight. For example, a weight of 30 in
				// a pool totalling 120 passes 0.25 to CPercent.toString with two digits.
				if (lpCurrentDetail.getShareWeight() < 0) {
					data[0][CURRENT_WEIGHT_PERCENT] = "n/a  ";
				} else {
					int totalWeight = partitionWeight(lpCurrent,
							lpCurrentDetail, currentHost);
					data[0][CURRENT_WEIGHT_PERCENT] = ((CPercent
							.toString((float) lpCurrentDetail.getShareWeight()
									/ (float) totalWeight, 2)) + "  ");
				}

				data[0][CURRENT_CAPPING] = (lpCurrentDetail.isCapped() ? "<html><b>\u2713</b></html>"
						: "");

				// If the current configuration has an unreasonable LCP to RCP ratio, the capacity
				// cell is blank on every row of that side. A NaN capacity shows "n/a", and any
				// other value is shown as its absolute value.
				if (!lpCurrent.unreasonableLCPRCPRatio()) {
					if (showMaximumCapacity) {
						if (!Float.isNaN(lpCurrentDetail.getMaxCapacity())) {
							data[0][CURRENT_CAPACITY] = CFloat.toString(
									Math.abs(lpCurrentDetail.getMaxCapacity()),
									decimalPlaces) + "  ";
						} else {
							data[0][CURRENT_CAPACITY] = "n/a  ";
						}
					} else {
						if (!Float.isNaN(lpCurrentDetail.getMinCapacity())) {
							data[0][CURRENT_CAPACITY] = CFloat.toString(
									Math.abs(lpCurrentDetail.getMinCapacity()),
									decimalPlaces) + "  ";
						} else {
							data[0][CURRENT_CAPACITY] = "n/a  ";
						}
					}
				} else {
					data[0][CURRENT_CAPACITY] = "";
				}
			} else {
				data[0][CURRENT_PARTITION_NUMBER] = "";
				data[0][CURRENT_MODE] = "";
				data[0][CURRENT_LCPS] = "";
				data[0][CURRENT_WEIGHT_PERCENT] = "";
				data[0][CURRENT_CAPPING] = "";
				data[0][CURRENT_CAPACITY] = "";
			}

			if (lpAlternateDetail != null) {
				// loadLCPs acts only when col is ALTERNATE_LCPS. It rebuilds that row's combo
				// editor each time the cell is read, so the choices follow the alternate
				// partition's current limits.
				loadLCPs(lpAlternateDetail, row, col);
				data[0][ALTERNATE_PARTITION_NUMBER] = (lpAlternateDetail
						.getPartitionNumber() > 0) ? formatCellValue(lpAlternateDetail
						.getPartitionNumber()) : "  ";
				data[0][ALTERNATE_MODE] = "  " + lpAlternateDetail.getLPMode();
				data[0][ALTERNATE_LCPS] = "  "
						+ formatCellValue(lpAlternateDetail.getNumberOfLCPs());

				if (lpAlternateDetail.getShareWeight() < 0) {
					data[0][ALTERNATE_WEIGHT] = "n/a  ";
					data[0][ALTERNATE_WEIGHT_PERCENT] = " ";
				} else {
					// The weight shown and the numerator of the percentage come from the combined
					// partitions entry for this key. The pool total comes from lpAlternate.
					data[0][ALTERNATE_WEIGHT] = "  "
							+ formatCellValue(lparDetail.getShareWeight());
					int totalWeight = partitionWeight(lpAlternate,
							lpAlternateDetail, alternateHost);
					data[0][ALTERNATE_WEIGHT_PERCENT] = (CPercent.toString(
							(float) lparDetail.getShareWeight()
									/ (float) totalWeight, 2));
				}

				data[0][ALTERNATE_CAPPING] = (lpAlternateDetail.isCapped() ? "<html><b>\u2713</b></html>"
						: "");

				if (!lpAlternate.unreasonableLCPRCPRatio()) {
					if (showMaximumCapacity) {
						if (!Float.isNaN(lpAlternateDetail.getMaxCapacity())) {
							data[0][ALTERNATE_CAPACITY] = CFloat.toString(
									Math.abs(lpAlternateDetail
											.getMaxCapacity()), decimalPlaces)
									+ "  ";
						} else {
							data[0][ALTERNATE_CAPACITY] = "n/a  ";
						}
					} else {
						if (!Float.isNaN(lpAlternateDetail.getMinCapacity())) {
							data[0][ALTERNATE_CAPACITY] = CFloat.toString(
									Math.abs(lpAlternateDetail.getMinCapacity()),
									decimalPlaces)
									+ "  ";
						} else {
							data[0][ALTERNATE_CAPACITY] = "n/a  ";
						}
					}
				} else {
					data[0][ALTERNATE_CAPACITY] = "";
				}
			} else {
				data[0][ALTERNATE_PARTITION_NUMBER] = "";
				data[0][ALTERNATE_MODE] = "";
				data[0][ALTERNATE_LCPS] = "";
				data[0][ALTERNATE_WEIGHT] = "";
				data[0][ALTERNATE_WEIGHT_PERCENT] = "";
				data[0][ALTERNATE_CAPPING] = "";
				data[0][ALTERNATE_CAPACITY] = "";
			}

			if ((lpCurrentDetail != null) && (lpAlternateDetail != null)) {
				// The capacities used for the delta follow showMaximumCapacity, exactly as the
				// capacity columns do.
				float currentCapacity = showMaximumCapacity ? lpCurrentDetail
						.getMaxCapacity() : lpCurrentDetail.getMinCapacity();
				float alternateCapacity = showMaximumCapacity ? lpAlternateDetail
						.getMaxCapacity() : lpAlternateDetail.getMinCapacity();

				// Both capacities are turned into text at decimalPlaces and parsed back, so the
				// delta is computed from the values the user sees. For example, if the cells show
				// 10.3 and 12.0, the delta is 1.7. If parsing fails, the unconverted values are
				// kept.
				try {
					currentCapacity = CFloat.toFloat(CFloat.toString(
							currentCapacity, decimalPlaces));
					alternateCapacity = CFloat.toFloat(CFloat.toString(
							alternateCapacity, decimalPlaces));
				} catch (ParseException e) {
					// ignore
				}

				// Worked example: a current capacity of 10.0 and an alternate of 12.0 give
				// capacityDelta 2.0, shown with a "+", and percentDelta 0.2. If either capacity is
				// NaN, or both are zero, the result is NaN and the cell is blank.
				float capacityDelta = alternateCapacity - currentCapacity;
				float percentDelta = (alternateCapacity - currentCapacity)
						/ currentCapacity;

				// The delta is blanked when it is NaN or when both configurations have an
				// unreasonable LCP/RCP ratio. Zero and negative deltas carry their own sign, and
				// positive ones get a "+".
				data[0][CAPACITY_DELTA] = Float.isNaN(capacityDelta) ? "" : lpCurrent
						.unreasonableLCPRCPRatio()
						&& lpAlternate.unreasonableLCPRCPRatio() ? ""
						: capacityDelta <= 0f ? CFloat.toString(capacityDelta,
								decimalPlaces) + "  " : "+"
								+ CFloat.toString(capacityDelta, decimalPlaces)
								+ "  ";
				// The percentage delta is formatted with one digit, whereas the capacity delta
				// uses decimalPlaces.
				data[0][PERCENT_DELTA] = Float
						.isNaN(percentDelta) ? ""
						: (lpCurrent.unreasonableLCPRCPRatio() && lpAlternate
								.unreasonableLCPRCPRatio()) ? ""
								: (percentDelta <= 0f ? (CPercent.toString(
										percentDelta, 1) + "  ")
										: ("+" + CPercent.toString(percentDelta,
												1) + "  "));
			} else {
				data[0][CAPACITY_DELTA] = "";
				data[0][PERCENT_DELTA] = "";
			}

			// This must run after data[0][0] has been filled above, because shadeCells and
			// setCellBackground pick colours from the type text in that cell.
			shadeCells(row, col, lpCurrentDetail, lpAlternateDetail);
		}

		return data[0][col];
	}

	@Override
	public void setValueAt(Object value, int row, int col) {
		// isCellEditable allows the LCP and weight columns only when an alternate entry exists, so
		// edits that come through the table find a non-null lpAlternateDetail.
		LPARDetail lpAlternateDetail = alternatePartitions.get(keys[row]);

		if (col == ALTERNATE_LCPS) {
			try {
				// The combo text, for example "3  ", is trimmed before parsing. When
				// setRollbackNumberOfLCPs returns false, message takes getMaxLCPMessage. Any
				// exception in this block, including a parse failure, is swallowed and leaves
				// message unchanged.
				if (!lpAlternateDetail.setRollbackNumberOfLCPs(Integer
						.parseInt(((String) value).trim()))) {
					if (!errorInProgress) {
						message = lpAlternateDetail.getMaxLCPMessage();
						errorInProgress = true;
					}
				}
			} catch (Exception e) {
			}
		} else if (col == ALTERNATE_WEIGHT) {
			try {
				// A weight that setRollbackShareWeight rejects produces the 1 to 999 range
				// message. Text that is not a number produces the invalid-weight message instead.
				// Both messages include the raw value entered.
				if (!lpAlternateDetail.setRollbackShareWeight(Integer
						.parseInt(((String) value).trim()))) {
					if (!errorInProgress) {
						message = "Share weight must be between 1 and 999 weight entered was: "
								+ (String) value;
						errorInProgress = true;
					}
				}
			} catch (NumberFormatException ne) {
				if (!errorInProgress) {
					message = "An invalid weight was entered: "
							+ (String) value;
					errorInProgress = true;
				}
			}
		}

		// Totals are recalculated and the views refreshed only when errorInProgress is false. A
		// rejected value therefore triggers neither step.
		if (!errorInProgress) {
			lpAlternate.updateTotals();
			refreshViews();
		}
	}

	/**
	 * Centres the mode and capping columns and right-aligns the numeric ones. The test col >=
	 * ALTERNATE_CAPACITY also covers both delta columns. Other columns keep the renderer's
	 * existing alignment. The cast requires every one of these cells to use a TextCellRenderer.
	 */
	private void alignText(int row, int col) {
		if ((col == CURRENT_MODE) || (col == CURRENT_CAPPING)
				|| (col == ALTERNATE_MODE) || (col == ALTERNATE_CAPPING)) {
			TextCellRenderer cellRenderer = (TextCellRenderer) jt
					.getCellRenderer(row, col);
			cellRenderer.centerText(true);
		} else if ((col == CURRENT_PARTITION_NUMBER)
				|| (col == CURRENT_LCPS) || (col == CURRENT_WEIGHT_PERCENT)
				|| (col == CURRENT_CAPACITY)
				|| (col == ALTERNATE_PARTITION_NUMBER)
				|| (col == ALTERNATE_LCPS) || (col == ALTERNATE_WEIGHT)
				|| (col == ALTERNATE_WEIGHT_PERCENT)
				|| (col >= ALTERNATE_CAPACITY)) {
			TextCellRenderer cellRenderer = (TextCellRenderer) jt
					.getCellRenderer(row, col);
			cellRenderer.rightAlignText(true);
		}
	}

	/**
	 * The branches are tested in order and the first match wins. For example, if the current
	 * partition is missing, CURRENT_PARTITION_NUMBER through CURRENT_CAPACITY are greyed and given
	 * the tooltip about matching rules, before any column-specific branch is reached.
	 */
	private void shadeCells(int row, int col, LPARDetail lpCurrentDetail,
			LPARDetail lpAlternateDetail) {
		if ((lpCurrentDetail == null) && (col >= CURRENT_PARTITION_NUMBER)
				&& (col <= CURRENT_CAPACITY)) {
			TextCellRenderer cellRenderer = (TextCellRenderer) jt
					.getCellRenderer(row, col);
			cellRenderer.setShadeColor(PCRDefaults.grayBackground);
			cellRenderer.shadeCell(true);
			cellRenderer
					.setToolTip(
							"Matching partition must have the same Type, Name, SCP, and Workload",
							true);
		} else if ((lpAlternateDetail == null)
				&& (col >= ALTERNATE_PARTITION_NUMBER)
				&& (col <= ALTERNATE_CAPACITY)) {
			TextCellRenderer cellRenderer = (TextCellRenderer) jt
					.getCellRenderer(row, col);
			cellRenderer.setShadeColor(PCRDefaults.grayBackground);
			cellRenderer.shadeCell(true);
			cellRenderer
					.setToolTip(
							"Matching partition must have the same Type, Name, SCP, and Workload",
							true);
		} else if (col == ALTERNATE_LCPS) {
			TextCellRenderer cellRenderer = (TextCellRenderer) jt
					.getCellRenderer(row, col);
			if (lpAlternateDetail != null) {
				cellRenderer.setShadeColor(Color.white);
			} else {
				cellRenderer.setShadeColor(PCRDefaults.grayBackground);
			}
			cellRenderer.shadeCell(true);
			cellRenderer.setToolTip("", false);
		} else if (col == ALTERNATE_WEIGHT) {
			TextCellRenderer cellRenderer = (TextCellRenderer) jt
					.getCellRenderer(row, col);
			// The weight cell is white for an editable, non-"DED" alternate partition, takes the
			// type colour for a "DED" one, and is grey when no alternate partition exists.
			if ((lpAlternateDetail != null)
					&& !lpAlternateDetail.getLPMode().equals("DED")) {
				cellRenderer.setShadeColor(Color.white);
			} else if (lpAlternateDetail != null) {
				setCellBackground(cellRenderer);
			} else {
				cellRenderer.setShadeColor(PCRDefaults.grayBackground);
			}
			cellRenderer.shadeCell(true);
			cellRenderer.setToolTip("", false);
		} else if (col == CURRENT_WEIGHT_PERCENT) {
			TextCellRenderer cellRenderer = (TextCellRenderer) jt
					.getCellRenderer(row, col);
			// Every branch where the current partition exists applies the type colour through
			// setCellBackground. Only a missing partition gives grey.
			if ((lpCurrentDetail != null)
					&& lpCurrentDetail.getLPMode().equals("DED")) {
				setCellBackground(cellRenderer);
				cellRenderer.setToolTip("", false);
			} else if (((lpCurrentDetail != null) && (lpCurrentDetail
					.getNumberOfLCPs() > lpCurrentDetail.optimalLCPs()))) {
				setCellBackground(cellRenderer);
			} else if (((lpCurrentDetail != null))
					&& !lpCurrentDetail.relativeWeightMet()
					&& !lpCurrent.unreasonableLCPRCPRatio()) {
				setCellBackground(cellRenderer);
			} else if (lpCurrentDetail != null) {
				setCellBackground(cellRenderer);
			} else {
				cellRenderer.setShadeColor(PCRDefaults.grayBackground);
			}
			cellRenderer.shadeCell(true);
			cellRenderer.setToolTip("", false);
		} else if (col == ALTERNATE_WEIGHT_PERCENT) {
			TextCellRenderer cellRenderer = (TextCellRenderer) jt
					.getCellRenderer(row, col);
			if ((lpAlternateDetail != null)
					&& lpAlternateDetail.getLPMode().equals("DED")) {
				setCellBackground(cellRenderer);
				cellRenderer.setToolTip("", false);
			} else if (((lpAlternateDetail != null) && (lpAlternateDetail
					.getNumberOfLCPs() > lpAlternateDetail.optimalLCPs()))) {
				setCellBackground(cellRenderer);
			} else if (((lpAlternateDetail != null))
					&& !lpAlternateDetail.relativeWeightMet()
					&& !lpAlternate.unreasonableLCPRCPRatio()) {
				setCellBackground(cellRenderer);
			} else if (lpAlternateDetail != null) {
				setCellBackground(cellRenderer);
			} else {
				cellRenderer.setShadeColor(PCRDefaults.grayBackground);
			}
			cellRenderer.shadeCell(true);
			cellRenderer.setToolTip("", false);
		} else if ((col == CAPACITY_DELTA) || (col == PERCENT_DELTA)) {
			TextCellRenderer cellRenderer = (TextCellRenderer) jt
					.getCellRenderer(row, col);
			// The delta columns are shown bold in the type colour only when both sides exist.
			// Otherwise they are grey and carry the matching-rule tooltip.
			if ((lpCurrentDetail != null) && (lpAlternateDetail != null)) {
				setCellBackground(cellRenderer);
				cellRenderer.setColumnBold(jt, col, true);
				cellRenderer.setToolTip("", false);
			} else {
				cellRenderer.setShadeColor(PCRDefaults.grayBackground);
				cellRenderer
						.setToolTip(
								"Matching partition must have the same Type, Name, SCP, and Workload",
								true);
			}
		} else if (srbFound && ((col == 0) || (col == SRB))) {
			TextCellRenderer cellRenderer = ((TextCellRenderer) jt
					.getCellRenderer(row, col));

			cellRenderer.shadeCell(true);
			if (lpCurrentDetail != null && lpAlternateDetail != null) {
				if (((lpCurrentDetail.gpPartition() || lpCurrentDetail
						.ziipPartition()) && lpCurrentDetail.isSRBoosted())
						|| ((lpAlternateDetail.gpPartition() || lpAlternateDetail
								.ziipPartition()) && lpAlternateDetail
								.isSRBoosted())) {
					cellRenderer.setShadeColor(PCRDefaults.lightRedBackground);

					if (col == SRB) {
						StringBuffer tooltip = new StringBuffer();
						// The current side's boost type is used, and the alternate's only when the
						// current one is 0. Type 1 gives the assist text, 2 gives the full-speed
						// text, and 3 gives the full-speed text followed by the assist text.
						int boostType = lpCurrentDetail.srBoostType();

						if (boostType == 0) {
							boostType = lpAlternateDetail.srBoostType();
						}

						cellRenderer = ((TextCellRenderer) jt.getCellRenderer(
								row, col));
						if (boostType >= 2) {
							tooltip.append("GP LCPs boosted to full speed");
						} else if (boostType == 1) {
							tooltip.append("zIIP LCPs used to assist GP workload");
						}

						if (boostType == 3) {
							tooltip.append(" and zIIP LCPs used to assist GP workload");
						}

						cellRenderer.setToolTip(tooltip.toString(), true);
					} else {
						cellRenderer.setToolTip("", false);
					}
				} else {
					// Unboosted rows are coloured by the current side's partition type. Any type
					// not matched earlier falls through to the ICF colour.
					cellRenderer
							.setShadeColor(lpCurrentDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE ? PCRDefaults.generalPurposePartitionBackground
									: lpCurrentDetail.getPartitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground
											: lpCurrentDetail
													.getPartitionType() == PCRDefaults.ZIIP ? PCRDefaults.ziipPartitionBackground
													: lpCurrentDetail
															.getPartitionType() == PCRDefaults.IFL ? PCRDefaults.iflPartitionBackground
															: PCRDefaults.icfPartitionBackground);
					cellRenderer.setToolTip("", false);
				}
			} else if (lpCurrentDetail != null) {
				if ((lpCurrentDetail.gpPartition() || lpCurrentDetail
						.ziipPartition()) && lpCurrentDetail.isSRBoosted()) {
					cellRenderer.setShadeColor(PCRDefaults.lightRedBackground);

					if (col == SRB) {
						StringBuffer tooltip = new StringBuffer();
						int boostType = lpCurrentDetail.srBoostType();

						cellRenderer = ((TextCellRenderer) jt.getCellRenderer(
								row, col));
						if (boostType >= 2) {
							tooltip.append("GP LCPs boosted to full speed");
						} else if (boostType == 1) {
							tooltip.append("zIIP LCPs used to assist GP workload");
						}

						if (boostType == 3) {
							tooltip.append(" and zIIP LCPs used to assist GP workload");
						}

						cellRenderer.setToolTip(tooltip.toString(), true);
					} else {
						cellRenderer.setToolTip("", false);
					}
				} else {
					cellRenderer
							.setShadeColor(lpCurrentDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE ? PCRDefaults.generalPurposePartitionBackground
									: lpCurrentDetail.getPartitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground
											: lpCurrentDetail
													.getPartitionType() == PCRDefaults.ZIIP ? PCRDefaults.ziipPartitionBackground
													: lpCurrentDetail
															.getPartitionType() == PCRDefaults.IFL ? PCRDefaults.iflPartitionBackground
															: PCRDefaults.icfPartitionBackground);
					cellRenderer.setToolTip("", false);
				}
			} else if (lpAlternateDetail != null) {
				if ((lpAlternateDetail.gpPartition() || lpAlternateDetail
						.ziipPartition()) && lpAlternateDetail.isSRBoosted()) {
					cellRenderer.setShadeColor(PCRDefaults.lightRedBackground);

					if (col == SRB) {
						StringBuffer tooltip = new StringBuffer();
						int boostType = lpAlternateDetail.srBoostType();

						cellRenderer = ((TextCellRenderer) jt.getCellRenderer(
								row, col));
						if (boostType >= 2) {
							tooltip.append("GP LCPs boosted to full speed");
						} else if (boostType == 1) {
							tooltip.append("zIIP LCPs used to assist GP workload");
						}

						if (boostType == 3) {
							tooltip.append(" and zIIP LCPs used to assist GP workload");
						}

						cellRenderer.setToolTip(tooltip.toString(), true);
					} else {
						cellRenderer.setToolTip("", false);
					}
				} else {
					cellRenderer
							.setShadeColor(lpAlternateDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE ? PCRDefaults.generalPurposePartitionBackground
									: lpAlternateDetail.getPartitionType() == PCRDefaults.ZAAP ? PCRDefaults.zaapPartitionBackground
											: lpAlternateDetail
													.getPartitionType() == PCRDefaults.ZIIP ? PCRDefaults.ziipPartitionBackground
													: lpAlternateDetail
															.getPartitionType() == PCRDefaults.IFL ? PCRDefaults.iflPartitionBackground
															: PCRDefaults.icfPartitionBackground);
					cellRenderer.setToolTip("", false);
				}
			}
		} else {
			// This covers all remaining columns. The SCP text is drawn in blue. The background
			// depends on the type text in data[0][0]: the identity columns up to WORKLOAD always
			// take the type colour. Each side's columns take it when that side's configuration
			// (lpCurrent or lpAlternate) is non-null, and are grey otherwise.
			TextCellRenderer cellRenderer = ((TextCellRenderer) jt
					.getCellRenderer(row, col));
			cellRenderer.setToolTip("", false);

			if (col == SCP) {
				cellRenderer.setSCPColor(Color.blue);
			}

			if (((String) data[0][0]).trim().startsWith("GP")
					&& (col <= WORKLOAD)) {
				cellRenderer
						.setShadeColor(PCRDefaults.traditionalPartitionBackground);
			} else if (((String) data[0][0]).trim().startsWith("GP")
					&& (col <= CURRENT_CAPACITY) && (lpCurrent != null)) {
				cellRenderer
						.setShadeColor(PCRDefaults.traditionalPartitionBackground);
			} else if (((String) data[0][0]).trim().startsWith("GP")
					&& (col > CURRENT_CAPACITY) && (lpAlternate != null)) {
				cellRenderer
						.setShadeColor(PCRDefaults.traditionalPartitionBackground);
			} else if (((String) data[0][0]).trim().startsWith("GP")) {
				cellRenderer.setShadeColor(PCRDefaults.grayBackground);
			} else if (((String) data[0][0]).trim().equals("zAAP")
					&& (col <= WORKLOAD)) {
				cellRenderer.setShadeColor(PCRDefaults.zaapPartitionBackground);
			} else if (((String) data[0][0]).trim().equals("zAAP")
					&& (col <= CURRENT_CAPACITY) && (lpCurrent != null)) {
				cellRenderer.setShadeColor(PCRDefaults.zaapPartitionBackground);
			} else if (((String) data[0][0]).trim().equals("zAAP")
					&& (col > CURRENT_CAPACITY) && (lpAlternate != null)) {
				cellRenderer.setShadeColor(PCRDefaults.zaapPartitionBackground);
			} else if (((String) data[0][0]).trim().equals("zAAP")) {
				cellRenderer.setShadeColor(PCRDefaults.grayBackground);
			} else if (((String) data[0][0]).trim().equals("zIIP")
					&& (col <= WORKLOAD)) {
				cellRenderer.setShadeColor(PCRDefaults.ziipPartitionBackground);
			} else if (((String) data[0][0]).trim().equals("zIIP")
					&& (col <= CURRENT_CAPACITY) && (lpCurrent != null)) {
				cellRenderer.setShadeColor(PCRDefaults.ziipPartitionBackground);
			} else if (((String) data[0][0]).trim().equals("zIIP")
					&& (col > CURRENT_CAPACITY) && (lpAlternate != null)) {
				cellRenderer.setShadeColor(PCRDefaults.ziipPartitionBackground);
			} else if (((String) data[0][0]).trim().equals("zIIP")) {
				cellRenderer.setShadeColor(PCRDefaults.grayBackground);
			} else if (((String) data[0][0]).trim().equals("IFL")
					&& (col <= WORKLOAD)) {
				cellRenderer.setShadeColor(PCRDefaults.iflPartitionBackground);
			} else if (((String) data[0][0]).trim().equals("IFL")
					&& (col <= CURRENT_CAPACITY) && (lpCurrent != null)) {
				cellRenderer.setShadeColor(PCRDefaults.iflPartitionBackground);
			} else if (((String) data[0][0]).trim().equals("IFL")
					&& (col > CURRENT_CAPACITY) && (lpAlternate != null)) {
				cellRenderer.setShadeColor(PCRDefaults.iflPartitionBackground);
			} else if (((String) data[0][0]).trim().equals("IFL")) {
				cellRenderer.setShadeColor(PCRDefaults.grayBackground);
			} else if (((String) data[0][0]).trim().equals("ICF")
					&& (col <= WORKLOAD)) {
				cellRenderer.setShadeColor(PCRDefaults.icfPartitionBackground);
			} else if ((col > CURRENT_CAPACITY)
					&& (col <= ALTERNATE_CAPACITY) && (lpAlternate != null)) {
				cellRenderer.setShadeColor(PCRDefaults.icfPartitionBackground);
			} else if ((col <= CURRENT_CAPACITY) && (lpCurrent != null)) {
				cellRenderer.setShadeColor(PCRDefaults.icfPartitionBackground);
			} else {
				cellRenderer.setShadeColor(PCRDefaults.grayBackground);
			}

			cellRenderer.shadeCell(true);
			// CURRENT_CAPACITY and every column from ALTERNATE_CAPACITY onward are bold. All other
			// columns are reset to normal weight.
			cellRenderer.setColumnBold(jt, col, (col == CURRENT_CAPACITY)
					|| (col >= ALTERNATE_CAPACITY));
			// Capacity text is brown when that side's offload is under 100 percent and red
			// otherwise. Only the two capacity columns change their foreground colour here.
			if ((col == CURRENT_CAPACITY) && (lpCurrentDetail != null)
					&& lpCurrentDetail.zaapZIIPOffloadLess100Percent()) {
				cellRenderer.setForegroundColor(PCRDefaults.brown);
			} else if (col == CURRENT_CAPACITY) {
				cellRenderer.setForegroundColor(Color.red);
			}

			if ((col == ALTERNATE_CAPACITY) && (lpAlternateDetail != null)
					&& lpAlternateDetail.zaapZIIPOffloadLess100Percent()) {
				cellRenderer.setForegroundColor(PCRDefaults.brown);
			} else if (col == ALTERNATE_CAPACITY) {
				cellRenderer.setForegroundColor(Color.red);
			}
		}
	}

	@Override
	protected void setCellBackground(TextCellRenderer cellRenderer) {
		// GP is matched with startsWith so that the "*" suffix added in getValueAt still matches.
		// Other types need an exact match, so an unknown type leaves the shade colour unchanged.
		if (((String) data[0][0]).trim().startsWith("GP")) {
			cellRenderer
					.setShadeColor(PCRDefaults.generalPurposePartitionBackground);
		}

		else if (((String) data[0][0]).trim().equals("zAAP")) {
			cellRenderer.setShadeColor(PCRDefaults.zaapPartitionBackground);
		} else if (((String) data[0][0]).trim().equals("zIIP")) {
			cellRenderer.setShadeColor(PCRDefaults.ziipPartitionBackground);
		} else if (((String) data[0][0]).trim().equals("IFL")) {
			cellRenderer.setShadeColor(PCRDefaults.iflPartitionBackground);
		} else if (((String) data[0][0]).trim().equals("ICF")) {
			cellRenderer.setShadeColor(PCRDefaults.icfPartitionBackground);
		}
	}

	/**
	 * Clears all seven maps before rebuilding so that no stale entries survive. Each pool is built
	 * current side first, then alternate. keys is taken from partitionKeys only after every pool
	 * is built. Partition numbers come last because they walk keys.
	 */
	private void buildPartitionDataByPool() {
		partitions.clear();
		currentPartitions.clear();
		alternatePartitions.clear();
		currentAssociatedZAAPPartitions.clear();
		currentAssociatedZIIPPartitions.clear();
		alternateAssociatedZAAPPartitions.clear();
		alternateAssociatedZIIPPartitions.clear();

		// current
		buildGPPartitionData(lpCurrent, true);
		// alternate
		buildGPPartitionData(lpAlternate, false);
		// current
		buildZAAPPartitionData(true);
		// alternate
		buildZAAPPartitionData(false);
		// current
		buildZIIPPartitionData(true);
		// alternate
		buildZIIPPartitionData(false);
		// current
		buildIFLPartitionData(lpCurrent, true);
		// alternate
		buildIFLPartitionData(lpAlternate, false);
		// current
		buildICFPartitionData(lpCurrent, true);
		// alternate
		buildICFPartitionData(lpAlternate, false);

		keys = partitionKeys.toArray();

		setPartitionNumbersByPool(true); // current
		setPartitionNumbersByPool(false); // alternate
	}

	/**
	 * Builds GP partitions together with their associated ZAAP/ZIIP partitions, then IFL and ICF.
	 * Rows are ordered with sortedPartitionKeys first, followed by partitionKeys.
	 */
	private void buildGPZAAPZIIPIFLICFTogether() {
		partitions.clear();
		currentPartitions.clear();
		alternatePartitions.clear();
		currentAssociatedZAAPPartitions.clear();
		currentAssociatedZIIPPartitions.clear();
		alternateAssociatedZAAPPartitions.clear();
		alternateAssociatedZIIPPartitions.clear();

		// current
		buildGPZAAPZIIPIFLICFPartitionData(lpCurrent, true);
		// alternate
		buildGPZAAPZIIPIFLICFPartitionData(lpAlternate, false);
		// current
		buildIFLPartitionData(lpCurrent, true);
		// alternate
		buildIFLPartitionData(lpAlternate, false);
		// current
		buildICFPartitionData(lpCurrent, true);
		// alternate
		buildICFPartitionData(lpAlternate, false);

		ArrayList<String> poolKeys = new ArrayList<String>();

		poolKeys.addAll(sortedPartitionKeys);
		poolKeys.addAll(partitionKeys);

		keys = poolKeys.toArray();

		setPartitionNumbers(true); // current
		setPartitionNumbers(false); // alternate
	}

	private int partitionWeight(LPARConfig lpConfig, LPARDetail lpDetail,
			LPARHostDetail lpHost) {
		// Returns the total weight of the partition's pool within the given configuration.
		// getValueAt uses it as the denominator of the weight percentages.
		return individualPoolPartitionWeight(lpConfig, lpDetail);
	}

	private int individualPoolPartitionWeight(LPARConfig lpConfig,
			LPARDetail lpDetail) {
		int totalWeight = 0;

		// The total is chosen by pool type. A type not listed in the switch leaves the total at 0.
		switch (lpDetail.getPartitionType()) {
		case PCRDefaults.GENERAL_PURPOSE:
			totalWeight = lpConfig.getTradWeights();
			break;
		case PCRDefaults.IFL:
			totalWeight = lpConfig.getIFLWeights();
			break;
		case PCRDefaults.ICF:
			totalWeight = lpConfig.getICFWeights();
			break;
		case PCRDefaults.ZAAP:
			totalWeight = lpConfig.getZAAPWeights();
			break;
		case PCRDefaults.ZIIP:
			totalWeight = lpConfig.getZIIPWeights();
			break;
		}

		return totalWeight;
	}

	/**
	 * Walks keys in row order, numbering each side separately. GP partitions get 1, 2, 3 and so
	 * on. Associated partitions copy their parent's number. Other partitions continue the
	 * sequence. For example, keys GP, GP, IFL, IFL give 1, 2, 3, 4.
	 */
	protected void setPartitionNumbersByPool(boolean current) {
		int partitionNumber = 1;
		int otherPartition = 0;

		for (int i = 0; i < keys.length; i++) {
			LPARDetail lpDetail = current ? currentPartitions.get(keys[i])
					: alternatePartitions.get(keys[i]);

			if (lpDetail != null) {
				if (lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE) {
					lpDetail.setPartitionNumber(partitionNumber);
					partitionNumber += 1;
				} else if (((lpDetail.getPartitionType() == PCRDefaults.ZAAP)
						|| (lpDetail.getPartitionType() == PCRDefaults.ZIIP)
						|| (lpDetail.getPartitionType() == PCRDefaults.IFL) || (lpDetail
						.getPartitionType() == PCRDefaults.ICF))
						&& (lpDetail.getParentKey() != -1)) {
					// Copies whatever number the parent holds at the moment this row is reached.
					LPARDetail parent = lpDetail.getParentPartition();

					lpDetail.setPartitionNumber(parent.getPartitionNumber());
				} else {
					lpDetail.setPartitionNumber(otherPartition + partitionNumber);

					otherPartition += 1;
				}
			}
		}
	}

	/**
	 * Works like setPartitionNumbersByPool, except that partitions outside the study get -1. An
	 * associated ZAAP, ZIIP, IFL or ICF partition also gets -1 whenever it or its parent is in the
	 * study. A -1 number shows as blank in getValueAt.
	 */
	private void setPartitionNumbers(boolean current) {
		int partitionNumber = 1;
		int otherPartition = 0;

		for (int i = 0; i < keys.length; i++) {
			LPARDetail lpDetail = current ? currentPartitions.get(keys[i])
					: alternatePartitions.get(keys[i]);

			if (lpDetail != null) {
				if (lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE) {
					if (lpDetail.includeInStudy()) {
						lpDetail.setPartitionNumber(partitionNumber);
						partitionNumber += 1;
					} else {
						lpDetail.setPartitionNumber(-1);
					}
				} else if (((lpDetail.getPartitionType() == PCRDefaults.ZAAP)
						|| (lpDetail.getPartitionType() == PCRDefaults.ZIIP)
						|| (lpDetail.getPartitionType() == PCRDefaults.IFL) || (lpDetail
						.getPartitionType() == PCRDefaults.ICF))
						&& (lpDetail.getParentKey() != -1)
						&& ((lpDetail.includeInStudy()) || (lpDetail
								.parentPartitionIncludedInStudy()))) {

					lpDetail.setPartitionNumber(-1);
				} else {
					if (lpDetail.includeInStudy()) {
						lpDetail.setPartitionNumber(otherPartition
								+ partitionNumber);
						otherPartition += 1;
					} else {
						lpDetail.setPartitionNumber(-1);
					}

				}
			}
		}
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Only the "LPARConfig:updateTotals" event refreshes the views; every other property name
		// is ignored.
		if (evt.getPropertyName().equals("LPARConfig:updateTotals")) {
			refreshViews();
		}
	}

	/**
	 * Installs a fresh editable combo for this row through ComboEditor.setEditorAt. It selects the
	 * current LCP count, limited to the list length. For example, 4 LCPs with 6 allowed selects "4
	 * ", and 8 LCPs with 6 allowed selects "6  ". A count of zero or less selects the first entry,
	 * and an empty list selects nothing.
	 */
	private void loadLCPs(LPARDetail lpDetail, int row, int col) {
		if (col == ALTERNATE_LCPS) {
			int value = Math.min(lpDetail.getNumberOfLCPs(),
					getLCPs(lpDetail).length);
			ComboEditor comboEditor = ((ComboEditor) jt.getCellEditor(row, col));
			JComboBox<String> comboBox = new JComboBox<String>(
					getLCPs(lpDetail));
			if (getLCPs(lpDetail).length > 0) {
				comboBox.setSelectedIndex(value > 0 ? value - 1 : 0);
			}
			comboBox.setEditable(true);
			comboBox.addItemListener(new ComboBoxListener());
			comboBox.setRenderer(new AlignListCell());
			comboEditor.setEditorAt(row, new DefaultCellEditor(comboBox));
		}
	}

	/**
	 * Returns the labels "1  " through "n  ", where n is the allowed LCP count. GP partitions use
	 * getLCPEnginesAvailable(0). IFL and ICF ask lpAlternate, passing whether the mode is not
	 * "SHR". ZAAP and ZIIP take the smaller of the SCP maximum and the engines available. Any
	 * other type gives an empty array.
	 */
	private String[] getLCPs(LPARDetail lpDetail) {
		SCPDetail scp = lpDetail.getSCP();
		int numberOfLCPsAllowed;

		switch (lpDetail.getPartitionType()) {
		case PCRDefaults.GENERAL_PURPOSE:
			numberOfLCPsAllowed = lpDetail.getLCPEnginesAvailable(0);
			break;
		case PCRDefaults.IFL:
			numberOfLCPsAllowed = lpAlternate.getAvailableIFLCPs(
					lpDetail.getNumberOfLCPs(), !lpDetail.getLPMode().equals(
							"SHR"));
			break;
		case PCRDefaults.ICF:
			numberOfLCPsAllowed = lpAlternate.getAvailableICFCPs(
					lpDetail.getNumberOfLCPs(), !lpDetail.getLPMode().equals(
							"SHR"));
			break;
		case PCRDefaults.ZAAP: {
			int maxZAAPsAllowed = scp.getMaxZAAPsAllowed();

			numberOfLCPsAllowed = maxZAAPsAllowed < lpDetail
					.getLCPEnginesAvailable(3) ? maxZAAPsAllowed : lpDetail
					.getLCPEnginesAvailable(3);
			break;
		}
		case PCRDefaults.ZIIP: {
			int maxZIIPsAllowed = scp.getMaxZIIPsAllowed();

			numberOfLCPsAllowed = maxZIIPsAllowed < lpDetail
					.getLCPEnginesAvailable(4) ? maxZIIPsAllowed : lpDetail
					.getLCPEnginesAvailable(4);
			break;
		}
		default:
			numberOfLCPsAllowed = 0;

		}

		numberOfLCPsAllowed = adjustLCPs(lpDetail, numberOfLCPsAllowed);
		String[] lcps = new String[numberOfLCPsAllowed];

		for (int i = 0; i < numberOfLCPsAllowed; i++) {
			lcps[i] = Integer.toString(i + 1) + "  ";
		}

		return lcps;
	}

	private int adjustLCPs(LPARDetail lpDetail, int availableLCPs) {
		String workload = lpDetail.getWorkload();

		// A positive LPWKLD.maxLCPs for the workload caps the count, and zero or less means no
		// cap. For example, 10 available with a maximum of 8 returns 8.
		return ((LPWKLD.maxLCPs(workload) > 0) && (availableLCPs > LPWKLD
				.maxLCPs(workload))) ? LPWKLD.maxLCPs(workload) : availableLCPs;
	}

	/**
	 * Format a partition number cell value, prefixed with an asterisk
	 */
	@Override
	protected String formatCellPartitionValue(int value) {
		// With no fraction digits, the format uses the default locale's grouping. In a locale that
		// groups with commas, 1234 becomes "*1,234  ".
		NumberFormat nf = NumberFormat.getNumberInstance();

		nf.setMinimumFractionDigits(0);
		nf.setMaximumFractionDigits(0);

		String number = nf.format(value);

		return "*" + number + "  ";
	}

	/**
	 * Makes the alternate configuration's pending edits final. Unlike rollbackChanges, it does not
	 * refresh the views.
	 */
	protected void commitChanges() {
		lpAlternate.commitChanges();
	}

	protected void rollbackChanges() {
		// Discards the alternate edits, then refreshes so the table shows the restored values.
		lpAlternate.rollbackChanges();
		refreshViews();
	}

	protected void displayNotice() {
		// Opens the notice only when the ZAAP/ZIIP loading of any partition differs between the
		// two configurations. The listener clears noticeWindow once the window closes.
		if (lpConfigurations.anyZAAPZIIPPartitionLoadingNotMatching(lpCurrent,
				lpAlternate)) {
			noticeWindow = new ZAAPZIIPLoadingNoticeWindow(study, parentFrame);
			noticeWindow.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosed(WindowEvent e) {
					noticeWindow = null;
				}
			});
		}
	}

	protected void closeNotice() {
		// dispose fires windowClosed on the listener added in displayNotice, which sets
		// noticeWindow back to null.
		if (noticeWindow != null) {
			noticeWindow.dispose();
		}
	}

	/**
	 * This is true only after getValueAt has built a row whose two SCP names differ. Calling it
	 * before the table is drawn can therefore return false.
	 */
	protected boolean fuzzySCPMatchFound() {
		return fuzzySCPMatchFound;
	}

	class ComboBoxListener implements ItemListener {
		public ComboBoxListener() {
		}

		@Override
		public void itemStateChanged(ItemEvent e) {
			// When no item is selected (index -1), for example after text that matches no entry,
			// the combo is made non-editable.
			JComboBox<String> comboBox = (JComboBox) e.getItemSelectable();

			if (comboBox.getSelectedIndex() < 0) {

				comboBox.setEditable(false);
			}
		}
	}

	class AlignListCell extends DefaultListCellRenderer {
		@Override
		@SuppressWarnings("unchecked")
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			JLabel cell = (JLabel) super.getListCellRendererComponent(list,
					value, index, isSelected, cellHasFocus);

			// Right-aligns the dropdown entries so they line up with the right-aligned
			// ALTERNATE_LCPS cell.
			cell.setHorizontalAlignment(SwingConstants.RIGHT);

			return cell;
		}
	}
}
