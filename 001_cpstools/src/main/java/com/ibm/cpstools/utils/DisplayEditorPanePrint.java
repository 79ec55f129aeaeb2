package com.ibm.cpstools.utils;

import java.awt.event.ActionEvent;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JEditorPane;

/**
 * frame that displays an editor pane with a close and a print button
 *
 */
public class DisplayEditorPanePrint extends DisplayEditorPane {

	/**
	 * constructor requiring title and edit pane
	 *
	 * @param title
	 * @param ep
	 */
	public DisplayEditorPanePrint(String title, JEditorPane ep) {
		super(title, ep);
		// Relies on labels and panel, which the superclass constructor has already set up.
		Action printAction = new AbstractAction(labels.getString("ErrPrintButton")) {
			public void actionPerformed(ActionEvent e) {
				PrinterJob job = PrinterJob.getPrinterJob();
				PrintWindow pw = new PrintWindow(ep);
				job.setPrintable(pw);
				// printDialog returns false when the user cancels, and then nothing is printed.
				boolean ok = job.printDialog();
				if (ok) {
					try {
						// A failed print is rethrown unchecked on the event thread.
						job.print();
					} catch (PrinterException ex) {
						/* The job did not successfully complete */
						throw new CP2KLogicException(ex);
					}
				}
			}
		};
		JButton pb = new JButton(printAction);
		pb.setMnemonic(labels.getString("ErrPrintButtonM").charAt(0));
		// Added after the OK button, so it follows it in the flow layout.
		panel.add(pb);
	}

	/**
	 * @return copyright
	 */
	static String copyright() {
		return "\n\n(C) Copyright Example Vendor 2008, 2025.\n\n"; //$NON-NLS-1$
	}
}
