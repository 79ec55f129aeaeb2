/*
 * Builds a modal dialog to split one system, with a split percentage from 1 to 99 (default 50) and
 * a starting period from 0 up to WNPER. The system given by CPC and LPAR name, or else the one
 * focused in the graph parameters, is preselected. split copies the system on its CPC and finds
 * the copy by comparing the CPC's system list before and after. It then deletes the copy's
 * workloads and splits each of the original's workloads into the copy. All of this is one undo
 * group, followed by a MIPS update.
 */
package com.ibm.cpstools.zCP3000.ConvCP;

import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.MainPanel.SelectBox;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.data.UpdateDescriptor;
import com.ibm.cpstools.zCP3000.data.WORKG;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.GraphicsConfiguration;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * CP and QM mode: splits a partition. A copy of the system is made on the same CPC, and from the
 * chosen period on the given share of each of its workloads moves to the copy; the original keeps
 * the rest. One undo step.
 */
public class SplitPartController implements ActionListener {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	private final CConst cc;
	private final ResourceBundle labels;
	final List<SYS> systems = new ArrayList<>();
	final JDialog dialog;
	final JComboBox<String> partition;
	final JSpinner percent = new JSpinner(new SpinnerNumberModel(50, 1, 99, 1));
	final JSpinner period;
	private final JButton okB, cancelB;

	/**
	 * Splits the system focused on the main panel (graph parameters), else the first one.
	 */
	public SplitPartController(CConst cc, GraphicsConfiguration gc) {
		// Passing null for both names makes the constructor look for the system focused in the
		// graph parameters.
		this(cc, gc, null, null);
	}

	public SplitPartController(CConst cc, GraphicsConfiguration gc, String cecid, String lpar) {
		this.cc = cc;
		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.ConvCP.messages");
		partition = new JComboBox<>(AddWorkloadController.systemNames(cc, systems));
		int sel = 0;
		for (int i = 0; i < systems.size(); i++) {
			SYS s = systems.get(i);
			// With a CPC id given, the system must match both the CECID and the LPAR name, and
			// lpar must then be non-null. The loop does not stop early, so the last match wins.
			if (cecid != null ? cecid.equals(s.getParent().getText("CECID")) && lpar.equals(s.getLPARName()) : isFocused(cc, s)) sel = i;
		}
		// Skipped when there are no systems, since an empty combo has no index 0.
		if (!systems.isEmpty()) partition.setSelectedIndex(sel);
		// Without a WNPER field the maximum is 0, so only period 0 can be chosen.
		int periods = EDF.createEDF(cc.getModel()).getHead().hasField("WNPER") ? EDF.createEDF(cc.getModel()).getHead().getInt("WNPER") : 0;
		period = new JSpinner(new SpinnerNumberModel(0, 0, periods, 1));
		JPanel fields = new JPanel(new GridLayout(0, 2, 6, 4));
		fields.add(new JLabel(labels.getString("Partition")));
		fields.add(partition);
		fields.add(new JLabel(labels.getString("SplitPercent")));
		fields.add(percent);
		fields.add(new JLabel(labels.getString("Periods")));
		fields.add(period);
		okB = new JButton(labels.getString("OK"));
		cancelB = new JButton(labels.getString("Cancel"));
		// OK is disabled when there is no system to split.
		okB.setEnabled(!systems.isEmpty());
		dialog = AddWorkloadController.buildDialog(labels.getString("SplitTitle"), fields, okB, cancelB, this, gc);
		dialog.setVisible(true);
	}

	private static boolean isFocused(CConst cc, SYS s) {
		// Only an Object[] graph parameter can name a focused system; any other form means none.
		if (!(cc.getGraphParm() instanceof Object[])) return false;
		for (Object o : (Object[]) cc.getGraphParm()) {
			if (o instanceof SelectBox && s.equals(((SelectBox) o).getBase())) return true;
		}
		return false;
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okB) {
			// Both spinner models hold Integer values, so the casts hold.
			split(cc, systems.get(partition.getSelectedIndex()), (Integer) percent.getValue(), (Integer) period.getValue());
		}
		dialog.dispose();
	}

	/**
	 * Copies the system on its CPC, empties the copy and moves the share of every workload to it.
	 *
	 * @return the new system, or null when the copy could not be made
	 */
	static SYS split(CConst cc, SYS sys, int pct, int interval) {
		CECG cec = (CECG) sys.getParent();
		// A copy of the CPC's system list, taken before the new system exists, so the new one can
		// be told apart afterwards.
		List<SYS> before = new ArrayList<>(cec.getSubSegmentList(SYS.class));
		UpdateDescriptor ud = new UpdateDescriptor();
		cc.getModel().undo.startMulti();
		sys.moveSys(cc, cec, false);
		SYS copy = null;
		// The new system is the one not in the snapshot; if there were several, the last one is
		// taken.
		for (SYS s : cec.getSubSegmentList(SYS.class)) {
			if (!before.contains(s)) copy = s;
		}
		// When no new system appears, only the undo group and the MIPS update run, and null is
		// returned.
		if (copy != null) {
			ud.addChangedSegment(cec);
			for (WORKG w : copy.getSubSegmentListWork(copy.getWorkClass())) {
				// Empties the copy so that it ends up holding only the shares split off below.
				w.deleteSeg(cc, RBMap.getRB("com.ibm.cpstools.zCP3000.ConvCP.messages").getString("UndoSplit"), ud);
			}
			for (WORKG w : sys.getSubSegmentListWork(sys.getWorkClass())) {
				// Each workload keeps its WDESC in the copy and gives pct percent of its load from
				// period interval on.
				copy.splitWork(cc, w, w.getText("WDESC"), interval, pct, true, ud);
			}
		}
		// The group is closed after the copy and all the splits, so a single undo reverts the
		// whole split.
		cc.getModel().undo.endMulti();
		cc.getModel().doUpdateMIPS(ud);
		return copy;
	}
}
