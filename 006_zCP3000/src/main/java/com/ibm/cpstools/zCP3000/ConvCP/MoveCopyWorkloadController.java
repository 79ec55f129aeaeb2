/*
 * Builds a modal dialog that lists every workload of every system on every CPC as
 * CECID/SYSID/WDESC, plus every system as a target. On OK it moves or copies the chosen workload.
 * The works list and the source combo are filled in the same loop, so combo index i is
 * works.get(i). Likewise, the systems list is indexed by the target combo's selection. apply wraps
 * SYS.moveWork in one undo group and then updates MIPS with the descriptor that moveWork filled.
 */
package com.ibm.cpstools.zCP3000.ConvCP;

import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.data.CEC;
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
import javax.swing.JTextField;

/**
 * CP mode: moves (or copies) a workload to another system, optionally under a new name, as one
 * undo step.
 */
public class MoveCopyWorkloadController implements ActionListener {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	private final CConst cc;
	/**
	 * True moves the workload and false copies it; the flag selects the title and is passed to
	 * moveWork.
	 */
	private final boolean move;
	private final ResourceBundle labels;
	final List<WORKG> works = new ArrayList<>();
	final List<SYS> systems = new ArrayList<>();
	final JDialog dialog;
	final JComboBox<String> source;
	final JComboBox<String> target;
	final JTextField newName = new JTextField(16);
	private final JButton okB, cancelB;

	public MoveCopyWorkloadController(CConst cc, GraphicsConfiguration gc, boolean move) {
		this.cc = cc;
		this.move = move;
		labels = RBMap.getRB("com.ibm.cpstools.zCP3000.ConvCP.messages");
		List<String> workNames = new ArrayList<>();
		for (CEC cec : EDF.createEDF(cc.getModel()).getSubSegmentList(CEC.class)) {
			for (SYS sys : cec.getSubSegmentList(SYS.class)) {
				for (WORKG w : sys.getSubSegmentListWork(sys.getWorkClass())) {
					// This add and the name added next must stay in step, or the source index
					// would pick the wrong workload.
					works.add(w);
					workNames.add(cec.getText("CECID") + "/" + sys.getText("SYSID") + "/" + w.getText("WDESC"));
				}
			}
		}
		source = new JComboBox<>(workNames.toArray(new String[0]));
		// The systems list is handed to systemNames, and actionPerformed indexes it by the target
		// combo's selection.
		target = new JComboBox<>(AddWorkloadController.systemNames(cc, systems));
		JPanel fields = new JPanel(new GridLayout(0, 2, 6, 4));
		fields.add(new JLabel(labels.getString("Workload")));
		fields.add(source);
		fields.add(new JLabel(labels.getString("Target")));
		fields.add(target);
		fields.add(new JLabel(labels.getString("NewName")));
		fields.add(newName);
		okB = new JButton(labels.getString("OK"));
		cancelB = new JButton(labels.getString("Cancel"));
		// OK is disabled when there is no workload or no system, since an empty combo has no valid
		// index to look up.
		okB.setEnabled(!works.isEmpty() && !systems.isEmpty());
		dialog = AddWorkloadController.buildDialog(labels.getString(move ? "MoveTitle" : "CopyTitle"), fields, okB, cancelB, this, gc);
		dialog.setVisible(true);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okB) {
			String name = newName.getText().trim();
			// A blank name is passed as null, which keeps the workload's current name.
			apply(cc, works.get(source.getSelectedIndex()), systems.get(target.getSelectedIndex()), name.length() == 0 ? null : name, move);
		}
		// Both OK and Cancel end by disposing the dialog.
		dialog.dispose();
	}

	/**
	 * Moves or copies the workload; a null name keeps it, or makes a unique one on a clash.
	 */
	static void apply(CConst cc, WORKG work, SYS targetSys, String name, boolean move) {
		UpdateDescriptor ud = new UpdateDescriptor();
		// startMulti and endMulti bracket the change so that undo reverts every edit made by
		// moveWork in one step.
		cc.getModel().undo.startMulti();
		targetSys.moveWork(cc, work, name, move, ud);
		cc.getModel().undo.endMulti();
		// MIPS values are refreshed after the undo group closes, for the segments recorded in ud.
		cc.getModel().doUpdateMIPS(ud);
	}
}
