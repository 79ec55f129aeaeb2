/*
 * Runs the registration request off the event thread and reports progress on the dialog's widgets.
 * doInBackground builds the request map from the parent CPSRegDialog and registers. On a non-OK
 * result it shows the message, counts down a random 3 to 12 seconds, and tries exactly once more.
 * On OK it calls model.doRegistration and shows Success. On normal completion done() disposes the
 * progress dialog. It then either marks registration ended and closes the parent, or reports the
 * failure and enables the parent's email button.
 */
package com.ibm.cpstools.reg;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutionException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

class Reg_StringUpdate extends SwingWorker<Void,Integer> {
	JProgressBar pb;
	JButton but;
	JDialog dialog;
	String result;
	private CPSRegModel model;
  private JLabel lab;		
	private int secToWait;

	public int getSecToWait() {
		return secToWait;
	}

	public void setSecToWait(int secToWait) {
		this.secToWait = secToWait;
	}

	public Reg_StringUpdate(JProgressBar pb, JButton but, JLabel lab, JDialog jd, CPSRegModel model) {
		this.pb = pb;
		this.but = but;
		this.lab = lab;
		this.dialog = jd;
		this.model = model;
	}
	
	@Override
	protected void process(List<Integer> chunks) {
		// Only the newest published value matters, because one chunks list may batch several
		// publish calls.
		int idx = chunks.size()-1;
		pb.setValue( chunks.get(idx) );
	}
	
	@Override
	protected Void doInBackground() throws Exception {
		publish( new Integer[] { 2 } );	
		// dialog must be owned by a CPSRegDialog, or this cast fails.
		Map<String,String> hm = ((CPSRegDialog) dialog.getParent()).buildHashMap();
		this.result = CPSRegModel.register( hm );
		
		if (result.equals("OK")) {
			model.doRegistration();
		}

		if (!"OK".equals(this.result)) {
			Runnable showmes = new Runnable() {
				public void run() {
					pb.setValue(0);
					JOptionPane.showMessageDialog(pb.getParent(), result + "\nPress Ok to retry.", "Result", JOptionPane.INFORMATION_MESSAGE );
					// The background thread does not wait for this message box, so the countdown
					// keeps running while it is open.
					lab.setText("Retrying in " + getSecToWait() + " seconds");
				}				
			};

			Random r = new Random();
			// nextInt(10) yields 0 to 9, so the wait is 3 to 12 seconds.
			setSecToWait(3 + r.nextInt(10));
			SwingUtilities.invokeLater(showmes);
			Thread.sleep(1000);
			
			// One second has already passed, and each pass waits one more while counting down to
			// 1. Starting at 5, that is 1 + 4 = 5 seconds in all, with the bar advanced 4 steps.
			while (getSecToWait() > 1) {
				setSecToWait(getSecToWait()-1);
				Runnable updCnt = new Runnable() {
					public void run() {
						lab.setText("Retrying in " + getSecToWait() + " seconds");
						pb.setValue(pb.getValue()+1);
					}
				};
				SwingUtilities.invokeLater(updCnt);
				Thread.sleep(1000);
			}

			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					lab.setText("Please Wait");
					pb.setValue(0);
				}
			});
			// This second attempt is the only retry, and its result stands whatever it is.
			publish( new Integer[] { 2 } );	
			hm = ((CPSRegDialog) dialog.getParent()).buildHashMap();
			this.result = CPSRegModel.register( hm );
			
			if (this.result.equals("OK")) 
				model.doRegistration();
		}

		if ("OK".equals(this.result)) {
			Runnable sucobj = new Runnable() {
				public void run() {					
					Reg_StringUpdate.this.but.setText("Success");
					Reg_StringUpdate.this.but.setEnabled( true );
				}
			};
			SwingUtilities.invokeLater(sucobj);
			// Keeps the Success button visible for a second before done() disposes the dialog.
			Thread.sleep(1000);
		}
		
		return null;
	}

	@Override
	protected void done() {
		try {
			// Any exception from doInBackground is rethrown as ExecutionException; it is printed,
			// the dialog is disposed and the email button is enabled.
			this.get();
			CPSRegDialog cgd = (CPSRegDialog) dialog.getParent();

			dialog.dispose();
			
			if (!"OK".equals(result)) {
				JOptionPane.showMessageDialog(pb.getParent(), result, "Result", JOptionPane.INFORMATION_MESSAGE );
				cgd.emailButton.setEnabled(true);
			}
			else {
				model.setEndRegistration(true);
				cgd.dispose();
			}
		} catch (ExecutionException e1) {
		  e1.printStackTrace();
		  dialog.dispose();
		  ((CPSRegDialog) dialog.getParent()).emailButton.setEnabled(true);
		} catch (InterruptedException e2) {
		  e2.printStackTrace();
		}
	}
}
