/*
 * Opens a window for editing the executive summary rows. The window does not create its own table
 * model: it edits the one the document view holds, so every row it adds, deletes or edits is
 * already in the view's model when the window closes. Each button press first commits any open
 * cell edit and then acts on that shared model.
 */
package com.ibm.cpstools.zCP3000.graph;

import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * The window to edit the executive summary of a report document: rows of topic and finding, added
 * and deleted here; the document takes them when it is saved.
 */
@SuppressWarnings("serial")
public class ExecSummary extends JFrame implements ActionListener {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
	}

	final ExecSummaryTableModel model;
	final JTable table;
	private final JButton addB, deleteB, closeB;

	public ExecSummary(CConst cc, ModifyDocumentView view) {
		super("Executive Summary", view.getGraphicsConfiguration());
		// Taken from the view rather than created here, so the edits go straight into the rows the
		// view keeps.
		model = view.getEstm();
		table = new JTable(model);
		JPanel buttons = new JPanel();
		buttons.add(addB = new JButton("Add Row"));
		buttons.add(deleteB = new JButton("Delete Row"));
		buttons.add(closeB = new JButton("Close"));
		addB.addActionListener(this);
		deleteB.addActionListener(this);
		closeB.addActionListener(this);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setIconImage(cc.getzCP3000Icon());
		// Closing the frame only hides it, the same as the Close button, so the frame and its
		// model stay alive for reuse.
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		pack();
		setLocationRelativeTo(view);
	}

	public void actionPerformed(ActionEvent e) {
		// Stores the text still being typed in a cell before the row set changes or the window
		// hides, so that value reaches the model.
		if (table.getCellEditor() != null) table.getCellEditor().stopCellEditing();
		if (e.getSource() == addB) {
			model.addRow();
		} else if (e.getSource() == deleteB) {
			int r = table.getSelectedRow();
			// With no selection r is -1 and nothing is removed; otherwise the view row is mapped
			// to its model index before removal.
			if (r >= 0) model.removeRow(table.convertRowIndexToModel(r));
		} else {
			// Any other source is the Close button.
			setVisible(false);
		}
	}
}
