/*
 * Abstract Swing table model that sets two LPAR configurations from a study side by side, one row
 * per partition. The constructor resolves the current and alternate configurations from the first
 * two configuration names. The build methods walk a configuration's partitions and give each one a
 * string key. Each partition is recorded under that key in partitionKeys, in the shared partitions
 * map, and in currentPartitions or alternatePartitions. The GP passes also collect associated zAAP
 * and zIIP partitions into lists that the zAAP and zIIP passes read later. Subclasses supply data,
 * keys and columnNames, plus the cell values and editability.
 */
package com.ibm.cpstools.zpcr.gui.advancedmode;

import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.model.LPARDetail;
import com.ibm.cpstools.zpcr.model.LPARHostDetail;
import com.ibm.cpstools.zpcr.utils.TextCellRenderer;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * Row and column counts come straight from the keys and columnNames arrays, so both must be
 * assigned before a JTable first queries the model.
 */
@SuppressWarnings("serial")
abstract class LPARPartitionConfigurationTableModel extends AbstractTableModel {

	protected Study study;

	/**
	 * Returns a fixed notice string padded with two line breaks on each side.
	 */
	static final String copyright() {
		return "\n\n(C) Copyright Example Corp. 2002, 2025.\n\n";
	}

	/**
	 * Insertion-ordered and duplicate-free, so a key produced by both the current and the
	 * alternate pass collapses into a single row key.
	 */
	protected Set<String> partitionKeys = new LinkedHashSet<String>();
	// need a list of partition keys in sorted order, which the
	// partitionKeys set is not.
	protected Set<String> sortedPartitionKeys = new TreeSet<String>();
	/**
	 * Union of both configurations by key; when a key occurs in both, the value from whichever
	 * pass ran last is the one kept.
	 */
	protected Map<String, LPARDetail> partitions = new HashMap<String, LPARDetail>();
	/**
	 * A key missing from this map but present in partitionKeys means that partition exists only in
	 * the alternate configuration; the alternate map below mirrors this.
	 */
	protected Map<String, LPARDetail> currentPartitions = new HashMap<String, LPARDetail>();
	protected Map<String, LPARDetail> alternatePartitions = new HashMap<String, LPARDetail>();
	/**
	 * These four lists are filled only by buildGPPartitionData and read by buildZAAPPartitionData
	 * and buildZIIPPartitionData, so the GP pass for a configuration must run before the zAAP and
	 * zIIP passes for that same configuration. Otherwise those passes iterate an empty list.
	 */
	protected ArrayList<LPARDetail> currentAssociatedZAAPPartitions = new ArrayList<LPARDetail>();
	protected ArrayList<LPARDetail> currentAssociatedZIIPPartitions = new ArrayList<LPARDetail>();
	protected ArrayList<LPARDetail> alternateAssociatedZAAPPartitions = new ArrayList<LPARDetail>();
	protected ArrayList<LPARDetail> alternateAssociatedZIIPPartitions = new ArrayList<LPARDetail>();

	protected LPARConfigurations lpConfigurations;
	protected LPARConfig lpCurrent;
	protected LPARHostDetail currentHost;
	protected LPARConfig lpAlternate;
	protected LPARHostDetail alternateHost;
	protected String[] configurationNames;

	/**
	 * Read by the IFL and ICF builders to choose the key format; it is never assigned in this
	 * class, so it stays false unless a subclass sets it before building.
	 */
	protected boolean showByPool;
	protected boolean showMaximumCapacity;
	/**
	 * True when at least one partition in either configuration is boosted, as computed in the
	 * constructor.
	 */
	protected boolean srbFound;

	protected String message;

	protected JTable jt;

	/**
	 * Row-major cell values; setCellBackground expects data[0][0] to be a String holding the pool
	 * type.
	 */
	protected Object[][] data;
	protected Object[] keys;
	protected String[] columnNames;

	/**
	 * Column indexes into each data row. Only TYPE is final; the rest are ordinary fields that a
	 * subclass can reassign to change the column layout.
	 */
	protected final int TYPE = 0;
	protected int SRB = 1;
	protected int NAME = 2;
	protected int SCP = 3;
	protected int WORKLOAD = 4;
	protected int CURRENT_PARTITION_NUMBER = 5;
	protected int CURRENT_MODE = 6;
	protected int CURRENT_LCPS = 7;
	protected int CURRENT_WEIGHT_PERCENT = 8;
	protected int CURRENT_CAPPING = 9;
	protected int CURRENT_CAPACITY = 10;
	protected int ALTERNATE_PARTITION_NUMBER = 11;
	protected int ALTERNATE_MODE = 12;
	protected int ALTERNATE_LCPS = 13;
	protected int ALTERNATE_WEIGHT = 14;
	protected int ALTERNATE_WEIGHT_PERCENT = 15;
	protected int ALTERNATE_CAPPING = 16;
	protected int ALTERNATE_CAPACITY = 17;
	protected int CAPACITY_DELTA = 18;
	protected int PERCENT_DELTA = 19;

	/**
	 * configurationNames[0] selects the current configuration and configurationNames[1] the
	 * alternate, so the array needs at least two entries. Each name is turned into a key and
	 * looked up, and the resulting configuration is dereferenced at once to get its host.
	 */
	protected LPARPartitionConfigurationTableModel(Study study, JTable jt, String[] configurationNames,
			boolean showMaximumCapacity) {
		this.study = study;
		this.jt = jt;
		this.configurationNames = configurationNames;
		this.showMaximumCapacity = showMaximumCapacity;

		// retrieve the current and alternate configurations up front
		lpConfigurations = study.lparConfigurations();
		lpCurrent = lpConfigurations.getLPARConfig(lpConfigurations.configurationKey(configurationNames[0]));
		currentHost = lpCurrent.lpHost();
		lpAlternate = lpConfigurations.getLPARConfig(lpConfigurations.configurationKey(configurationNames[1]));
		alternateHost = lpAlternate.lpHost();
		srbFound = lpCurrent.anyPartitionBoosted() || lpAlternate.anyPartitionBoosted();

	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int col) {
		return columnNames[col];
	}

	@Override
	public int getRowCount() {
		// Throws if keys is still null, which is why subclasses must build it before the model is
		// attached to a table.
		return keys.length;
	}

	@Override
	public abstract boolean isCellEditable(int row, int col);

	@Override
	public abstract Object getValueAt(int row, int col);

	/**
	 * Picks one shade for the whole renderer from the first row's type cell only, after trimming.
	 * For example, " zIIP " trims to "zIIP" and selects the zIIP background. A value other than
	 * the five listed names leaves the renderer's shade unchanged. The method needs at least one
	 * row and a String in that cell, or the index or the cast fails.
	 */
	protected void setCellBackground(TextCellRenderer tcr) {

		if (((String) data[0][0]).trim().equals("GP"))
			tcr.setShadeColor(PCRDefaults.generalPurposePartitionBackground);
		else if (((String) data[0][0]).trim().equals("zAAP"))
			tcr.setShadeColor(PCRDefaults.zaapPartitionBackground);
		else if (((String) data[0][0]).trim().equals("zIIP"))
			tcr.setShadeColor(PCRDefaults.ziipPartitionBackground);
		else if (((String) data[0][0]).trim().equals("IFL"))
			tcr.setShadeColor(PCRDefaults.iflPartitionBackground);
		else if (((String) data[0][0]).trim().equals("ICF"))
			tcr.setShadeColor(PCRDefaults.icfPartitionBackground);
	}

	/**
	 * Registers the included, non-deleted general-purpose partitions of one configuration and
	 * remembers their included zAAP and zIIP associates for the later passes. The key is type
	 * name, then partition name, then SCP name, then workload. For example, "GP" + "PROD1" +
	 * "z/OS" + "W1" gives "GPPROD1z/OSW1", so keys sort first by pool and then by name.
	 */
	protected void buildGPPartitionData(LPARConfig lpConfig, boolean current) {
		ArrayList<LPARDetail> generalPurposePartitions = lpConfig.getPartitions();
		for (LPARDetail lpDetail : generalPurposePartitions) {
			if (!lpDetail.includeInStudy())
				continue;
			if (lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE) {
				if (lpDetail.isDeleted())
					continue;
				String genericSCPName = lpDetail.getSCPName();
				// Trimming to the first four characters makes any SCP name starting with z/OS or
				// z/VM key the same way, so a partition still matches across both configurations
				// if the rest of its SCP name differs. startsWith guarantees the length, so
				// substring(0, 4) cannot go out of range.
				if (genericSCPName.startsWith("z/OS") || genericSCPName.startsWith("z/VM"))
					genericSCPName = genericSCPName.substring(0, 4);
				String key = lpDetail.getPartitionTypeName() + lpDetail.getPartitionName() + genericSCPName
						+ lpDetail.getWorkload();

				partitionKeys.add(key);
				if (current) {
					currentPartitions.put(key, lpDetail);
					if (lpDetail.associatedZAAPPartitionIncludedInStudy()) {
						LPARDetail zaapPartition = lpDetail.getAssociatedZAAPPartition();
						currentAssociatedZAAPPartitions.add(zaapPartition);
					}
					if (lpDetail.associatedZIIPPartitionIncludedInStudy()) {
						LPARDetail ziipPartition = lpDetail.getAssociatedZIIPPartition();
						currentAssociatedZIIPPartitions.add(ziipPartition);
					}
				} else {
					alternatePartitions.put(key, lpDetail);
					if (lpDetail.associatedZAAPPartitionIncludedInStudy()) {
						LPARDetail zaapPartition = lpDetail.getAssociatedZAAPPartition();
						alternateAssociatedZAAPPartitions.add(zaapPartition);
					}
					if (lpDetail.associatedZIIPPartitionIncludedInStudy()) {
						LPARDetail ziipPartition = lpDetail.getAssociatedZIIPPartition();
						alternateAssociatedZIIPPartitions.add(ziipPartition);
					}
				}
				// This runs after the per-configuration put, so when the alternate pass follows
				// the current pass the shared map holds the alternate detail for a common key.
				partitions.put(key, lpDetail);
			}
		}
	}

	/**
	 * Consumes the zAAP list gathered by the GP pass for the same flag. Each entry is checked
	 * again for inclusion, type and deletion, then keyed in the same type-first format as the GP
	 * rows.
	 */
	protected void buildZAAPPartitionData(boolean current) {
		ArrayList<LPARDetail> zaapPartitions = (current) ? currentAssociatedZAAPPartitions
				: alternateAssociatedZAAPPartitions;
		for (LPARDetail lpDetail : zaapPartitions) {
			if (!lpDetail.includeInStudy())
				continue;
			if (lpDetail.getPartitionType() == PCRDefaults.ZAAP) {
				if (lpDetail.isDeleted())
					continue;
				String genericSCPName = lpDetail.getSCPName();
				if (genericSCPName.startsWith("z/OS") || genericSCPName.startsWith("z/VM"))
					genericSCPName = genericSCPName.substring(0, 4);
				String key = lpDetail.getPartitionTypeName() + lpDetail.getPartitionName() + genericSCPName
						+ lpDetail.getWorkload();
				partitionKeys.add(key);
				if (current)
					currentPartitions.put(key, lpDetail);
				else
					alternatePartitions.put(key, lpDetail);
				partitions.put(key, lpDetail);
			}
		}
	}

	/**
	 * Same as the zAAP pass but over the zIIP list gathered by the GP pass; its keys start with
	 * the zIIP type name and so sort in their own group.
	 */
	protected void buildZIIPPartitionData(boolean current) {
		ArrayList<LPARDetail> ziipPartitions = (current) ? currentAssociatedZIIPPartitions
				: alternateAssociatedZIIPPartitions;
		for (LPARDetail lpDetail : ziipPartitions) {
			if (!lpDetail.includeInStudy())
				continue;
			if (lpDetail.getPartitionType() == PCRDefaults.ZIIP) {
				if (lpDetail.isDeleted())
					continue;
				String genericSCPName = lpDetail.getSCPName();
				if (genericSCPName.startsWith("z/OS") || genericSCPName.startsWith("z/VM"))
					genericSCPName = genericSCPName.substring(0, 4);
				String key = lpDetail.getPartitionTypeName() + lpDetail.getPartitionName() + genericSCPName
						+ lpDetail.getWorkload();
				partitionKeys.add(key);
				if (current)
					currentPartitions.put(key, lpDetail);
				else
					alternatePartitions.put(key, lpDetail);
				partitions.put(key, lpDetail);
			}
		}
	}

	/**
	 * Registers standalone IFL partitions; any IFL whose parentPartitionPresent() is true is
	 * skipped here. When not showing by pool, the key gets a "~+" prefix. Because '~' sorts after
	 * letters and digits, these rows fall after the ordinary keys in sorted order. Because '+'
	 * sorts before '-', they also come ahead of the ICF rows prefixed "~-".
	 */
	protected void buildIFLPartitionData(LPARConfig lpConfig, boolean current) {
		ArrayList<LPARDetail> iflPartitions = lpConfig.getPartitions();
		for (LPARDetail lpDetail : iflPartitions) {
			if (!lpDetail.includeInStudy())
				continue;

			if (lpDetail.getPartitionType() == PCRDefaults.IFL) {
				if (lpDetail.isDeleted())
					continue;
				if (lpDetail.parentPartitionPresent())
					continue;

				String genericSCPName = lpDetail.getSCPName();
				if (genericSCPName.startsWith("z/OS") || genericSCPName.startsWith("z/VM"))
					genericSCPName = genericSCPName.substring(0, 4);

				String key = (showByPool) ? lpDetail.getPartitionTypeName() + lpDetail.getPartitionName()
						+ genericSCPName + lpDetail.getWorkload()
						: "~+" + lpDetail.getPartitionTypeName() + lpDetail.getPartitionName() + genericSCPName
								+ lpDetail.getWorkload();
				if (showByPool)
					partitionKeys.add(key);
				else
					partitionKeys.add(key);
				if (current)
					currentPartitions.put(key, lpDetail);
				else
					alternatePartitions.put(key, lpDetail);
				partitions.put(key, lpDetail);
			}
		}
	}

	/**
	 * Works like the IFL pass, except that the SCP name goes into the key untrimmed and the prefix
	 * is "~-" when not showing by pool.
	 */
	protected void buildICFPartitionData(LPARConfig lpConfig, boolean current) {
		ArrayList<LPARDetail> icfPartitions = lpConfig.getPartitions();
		for (LPARDetail lpDetail : icfPartitions) {
			if (!lpDetail.includeInStudy())
				continue;
			if (lpDetail.getPartitionType() == PCRDefaults.ICF) {
				if (lpDetail.isDeleted())
					continue;
				if (lpDetail.parentPartitionPresent())
					continue;

				// With showByPool the key has no prefix and sorts by type name like the other
				// pools; without it, the prefix pushes ICF rows to the end.
				String key = (showByPool) ? lpDetail.getPartitionTypeName() + lpDetail.getPartitionName()
						+ lpDetail.getSCPName() + lpDetail.getWorkload()
						: "~-" + lpDetail.getPartitionTypeName() + lpDetail.getPartitionName() + lpDetail.getSCPName()
								+ lpDetail.getWorkload();
				if (showByPool)
					partitionKeys.add(key);
				else
					partitionKeys.add(key);
				if (current)
					currentPartitions.put(key, lpDetail);
				else
					alternatePartitions.put(key, lpDetail);
				partitions.put(key, lpDetail);
			}
		}
	}

	/**
	 * Builds all pools in one pass, driven by each general-purpose partition. The key here starts
	 * with the partition name, so sorting places a GP partition next to its associated zAAP, zIIP,
	 * IFL and ICF partitions; for example "PROD1GP..." sits beside "PROD1zIIP...". Unlike
	 * buildGPPartitionData, it keys the associates immediately rather than queuing them for a
	 * later pass.
	 */
	protected void buildGPZAAPZIIPIFLICFPartitionData(LPARConfig lpConfig, boolean current) {
		// first cycle through General Purpose partitions
		ArrayList<LPARDetail> generalPurposePartitions = lpConfig.getPartitions();
		for (LPARDetail lpDetail : generalPurposePartitions) {

			if (!lpDetail.includeInStudy())
				continue;

			if (lpDetail.getPartitionType() == PCRDefaults.GENERAL_PURPOSE) {
				if (lpDetail.isDeleted())
					continue;
				String genericSCPName = lpDetail.getSCPName();
				if (genericSCPName.startsWith("z/OS") || genericSCPName.startsWith("z/VM"))
					genericSCPName = genericSCPName.substring(0, 4);
				String key = lpDetail.getPartitionName() + lpDetail.getPartitionTypeName() + genericSCPName
						+ lpDetail.getWorkload();

				partitionKeys.add(key);
				if (current) {
					currentPartitions.put(key, lpDetail);
					// check to see if the partition has an included zAAP partition
					// associated with it. If so, add it to the map
					if (lpDetail.associatedZAAPPartitionIncludedInStudy()) {
						LPARDetail zaapPartition = lpDetail.getAssociatedZAAPPartition();
						// Reusing genericSCPName is harmless because the GP key was already built
						// from the earlier value.
						genericSCPName = zaapPartition.getSCPName();
						if (genericSCPName.startsWith("z/OS") || genericSCPName.startsWith("z/VM"))
							genericSCPName = genericSCPName.substring(0, 4);
						String zaapKey = zaapPartition.getPartitionName() + zaapPartition.getPartitionTypeName()
								+ genericSCPName + zaapPartition.getWorkload();
						partitionKeys.add(zaapKey);
						currentPartitions.put(zaapKey, zaapPartition);
						partitions.put(zaapKey, zaapPartition);
					}
					if (lpDetail.associatedZIIPPartitionIncludedInStudy()) {
						LPARDetail ziipPartition = lpDetail.getAssociatedZIIPPartition();
						genericSCPName = ziipPartition.getSCPName();
						if (genericSCPName.startsWith("z/OS") || genericSCPName.startsWith("z/VM"))
							genericSCPName = genericSCPName.substring(0, 4);
						String ziipKey = ziipPartition.getPartitionName() + ziipPartition.getPartitionTypeName()
								+ genericSCPName + ziipPartition.getWorkload();
						partitionKeys.add(ziipKey);
						currentPartitions.put(ziipKey, ziipPartition);
						partitions.put(ziipKey, ziipPartition);
					}
					if (lpDetail.associatedIFLPartitionIncludedInStudy()) {
						LPARDetail iflPartition = lpDetail.getAssociatedIFLPartition();
						genericSCPName = iflPartition.getSCPName();
						if (genericSCPName.startsWith("z/OS") || genericSCPName.startsWith("z/VM"))
							genericSCPName = genericSCPName.substring(0, 4);
						String iflKey = iflPartition.getPartitionName() + iflPartition.getPartitionTypeName()
								+ genericSCPName + iflPartition.getWorkload();
						partitionKeys.add(iflKey);
						currentPartitions.put(iflKey, iflPartition);
						partitions.put(iflKey, iflPartition);
					}
					if (lpDetail.associatedICFPartitionIncludedInStudy()) {
						LPARDetail icfPartition = lpDetail.getAssociatedICFPartition();

						// As in buildICFPartitionData, the ICF SCP name is used untrimmed.
						String icfKey = icfPartition.getPartitionName() + icfPartition.getPartitionTypeName()
								+ icfPartition.getSCPName() + icfPartition.getWorkload();
						partitionKeys.add(icfKey);
						currentPartitions.put(icfKey, icfPartition);
						partitions.put(icfKey, icfPartition);
					}

				} else {
					alternatePartitions.put(key, lpDetail);
					// check to see if the partition has an associated zAAP, zIIP, IFL or ICF
					// partition associated
					// with it. If so, add them to the map
					if (lpDetail.associatedZAAPPartitionIncludedInStudy()) {
						String zaapKey;
						LPARDetail zaapPartition = lpDetail.getAssociatedZAAPPartition();
						genericSCPName = zaapPartition.getSCPName();
						if (genericSCPName.startsWith("z/OS") || genericSCPName.startsWith("z/VM"))
							genericSCPName = genericSCPName.substring(0, 4);
						zaapKey = zaapPartition.getPartitionName() + zaapPartition.getPartitionTypeName()
								+ genericSCPName + zaapPartition.getWorkload();
						partitionKeys.add(zaapKey);
						alternatePartitions.put(zaapKey, zaapPartition);
						partitions.put(zaapKey, zaapPartition);
					}
					if (lpDetail.associatedZIIPPartitionIncludedInStudy()) {
						LPARDetail ziipPartition = lpDetail.getAssociatedZIIPPartition();
						genericSCPName = ziipPartition.getSCPName();
						if (genericSCPName.startsWith("z/OS") || genericSCPName.startsWith("z/VM"))
							genericSCPName = genericSCPName.substring(0, 4);
						String ziipKey = ziipPartition.getPartitionName() + ziipPartition.getPartitionTypeName()
								+ genericSCPName + ziipPartition.getWorkload();
						partitionKeys.add(ziipKey);
						alternatePartitions.put(ziipKey, ziipPartition);
						partitions.put(ziipKey, ziipPartition);
					}
					if (lpDetail.associatedIFLPartitionIncludedInStudy()) {
						LPARDetail iflPartition = lpDetail.getAssociatedIFLPartition();
						genericSCPName = iflPartition.getSCPName();
						if (genericSCPName.startsWith("z/OS") || genericSCPName.startsWith("z/VM"))
							genericSCPName = genericSCPName.substring(0, 4);
						String iflKey = iflPartition.getPartitionName() + iflPartition.getPartitionTypeName()
								+ genericSCPName + iflPartition.getWorkload();
						partitionKeys.add(iflKey);
						alternatePartitions.put(iflKey, iflPartition);
						partitions.put(iflKey, iflPartition);
					}
					if (lpDetail.associatedICFPartitionIncludedInStudy()) {
						LPARDetail icfPartition = lpDetail.getAssociatedICFPartition();

						String icfKey = icfPartition.getPartitionName() + icfPartition.getPartitionTypeName()
								+ icfPartition.getSCPName() + icfPartition.getWorkload();
						partitionKeys.add(icfKey);
						alternatePartitions.put(icfKey, icfPartition);
						partitions.put(icfKey, icfPartition);
					}
				}
				// The GP partition enters the shared map after its associates; only GP keys are
				// written to partitions at this point, so the order does not affect any other
				// entry.
				partitions.put(key, lpDetail);
			}
		}

	}

	/**
	 * Uses the default locale's number format with grouping and no fraction digits, then appends
	 * two spaces as right-side padding. In a locale using commas, 12345 becomes "12,345  ".
	 */
	protected String formatCellValue(int value) {
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMinimumFractionDigits(0);
		nf.setMaximumFractionDigits(0);
		String number = nf.format(value);
		return number + "  ";
	}

	/**
	 * Same formatting as formatCellValue with a leading asterisk, so 12345 becomes "*12,345  " in
	 * a comma locale.
	 */
	protected String formatCellPartitionValue(int value) {
		NumberFormat nf = NumberFormat.getNumberInstance();
		nf.setMinimumFractionDigits(0);
		nf.setMaximumFractionDigits(0);
		String number = nf.format(value);
		return "*" + number + "  ";
	}

	protected LPARConfig currentConfiguration() {
		return lpCurrent;
	}

	protected LPARConfig alternateConfiguration() {
		return lpAlternate;
	}

	/**
	 * Signals that every row may have changed, including the row count, so attached tables
	 * re-query the whole model.
	 */
	protected void refreshViews() {
		fireTableDataChanged();
	}

	/**
	 * Re-fires a received event to this model's own listeners without changing it.
	 */
	public void tableChanged(TableModelEvent e) {
		fireTableChanged(e);
	}

}
