/*
 * Builds a window that shows a CPC-by-CPC distance table through the inner DistanceModel, which
 * reads from and writes to SysplexDistanceData. Edits change only that data object until Apply.
 * Apply commits any cell still being edited, rebuilds each CF's KM array so it has one entry per
 * entry of its SYSID array, and records all of it as one undo group. Cancel or closing the window
 * disposes it without writing to the model.
 */
package com.ibm.cpstools.zCP3000.HardwareFeatures;

import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.data.CF;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Window to set the distances (km) between the CPCs of the model. Apply writes them into the KM
 * arrays of every CF (one entry per system of the CF) as one undo step.
 */
public class SysplexDistance extends JFrame implements ActionListener {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	private final CConst cc;
	private final SysplexDistanceData data;
	private final List<String> cecids;
	private final ResourceBundle labels;
	final JTable table;
	private final JButton applyB;
	private final JButton cancelB;

	public SysplexDistance(CConst cc) {
		super();
		this.cc = cc;
		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.HardwareFeatures.HardwareFeatures");
		data = new SysplexDistanceData(cc);
		cecids = data.getCecids();
		table = new JTable(new DistanceModel());
		table.getTableHeader().setReorderingAllowed(false);
		JPanel buttons = new JPanel();
		buttons.add(applyB = new JButton(labels.getString("Apply")));
		buttons.add(cancelB = new JButton(labels.getString("Cancel")));
		applyB.addActionListener(this);
		cancelB.addActionListener(this);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setTitle(labels.getString("DistanceTitle"));
		setIconImage(cc.getzCP3000Icon());
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(null);
		setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == applyB) {
			// Commits a value still being typed, which would otherwise be lost when the window
			// closes.
			if (table.getCellEditor() != null) table.getCellEditor().stopCellEditing();
			apply();
		}
		// The window is disposed after both Apply and Cancel.
		dispose();
	}

	/**
	 * Writes the distances between CPCs into the KM arrays of the CFs.
	 */
	void apply() {
		Model model = cc.getModel();
		String undoMsg = labels.getString("DistanceUndo");
		model.undo.startMulti();
		for (CF cf : EDF.createEDF(model).getSubSegmentList(CF.class)) {
			// A CF without a SYSID field keeps its KM array as it is.
			if (!cf.hasField("SYSID")) continue;
			String cfCec = cf.getParent().getText("CECID");
			String[] sysids = cf.getStringArray("SYSID");
			// A missing KM field counts as empty, so systems on the CF's own CPC then get 0.0.
			double[] old = cf.hasField("KM") ? cf.getDoubleArray("KM") : new double[0];
			// The array is resized to the SYSID count. For example, with 3 systems and 2 old
			// entries, a third system on the CF's CPC gets 0.0.
			double[] kms = new double[sysids.length];
			for (int i = 0; i < sysids.length; i++) {
				String sysCec = data.getCecOfSys(sysids[i]);
				// a system on the CF's own CPC (or not in the model) keeps its link's distance
				if (sysCec == null || sysCec.equals(cfCec))
					kms[i] = i < old.length ? old[i] : 0.0;
				else
					kms[i] = data.getKM(cfCec, sysCec);
			}
			// Each CF's write is recorded under the same undo message inside the group opened
			// above.
			cf.setDoubleArray(cc, "KM", kms, undoMsg);
		}
		model.undo.endMulti();
	}

	/**
	 * A symmetric CPC by CPC table; the diagonal is 0 and cannot be edited.
	 */
	class DistanceModel extends AbstractTableModel {
		public int getRowCount() {
			return cecids.size();
		}

		public int getColumnCount() {
			// One extra column holds the CPC names.
			return cecids.size() + 1;
		}

		public String getColumnName(int c) {
			return c == 0 ? labels.getString("CPC") : cecids.get(c - 1);
		}

		public Class<?> getColumnClass(int c) {
			return c == 0 ? String.class : Double.class;
		}

		public boolean isCellEditable(int r, int c) {
			// The diagonal is column r + 1; for example, row 0, column 1 is the first CPC against
			// itself.
			return c > 0 && r != c - 1;
		}

		public Object getValueAt(int r, int c) {
			// Column c shows the distance to CPC c - 1.
			return c == 0 ? cecids.get(r) : Double.valueOf(data.getKM(cecids.get(r), cecids.get(c - 1)));
		}

		public void setValueAt(Object v, int r, int c) {
			if (v == null) return;
			double km = ((Number) v).doubleValue();
			// Null or negative entries are ignored, and the cell keeps its previous value.
			if (km < 0) return;
			data.setKM(cecids.get(r), cecids.get(c - 1), km);
			// A full data change is fired rather than a single-cell update, so every cell is
			// redrawn from data, not only the edited one.
			fireTableDataChanged();
		}
	}
}
