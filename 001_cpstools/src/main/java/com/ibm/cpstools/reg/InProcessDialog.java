/*
 * Shows a document-modal progress dialog while a Reg_StringUpdate worker carries out the
 * registration in the background. The constructor builds the layout. start() launches the worker
 * and then shows the dialog. The worker drives the bar, label and button passed to it, and it
 * disposes this dialog when it finishes.
 */
package com.ibm.cpstools.reg;

import java.awt.Dialog;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

class InProcessDialog extends JDialog {
  CPSRegModel model;
	JProgressBar pb;
	JButton but;
	JLabel lab;
	
	InProcessDialog(CPSRegModel model, CPSRegDialog parent) {
		// DOCUMENT_MODAL blocks input to the parent CPSRegDialog and its document while this
		// dialog is open.
		super(parent,"Registration in Process",Dialog.ModalityType.DOCUMENT_MODAL);
		
		this.model = model;
		BufferedImage bi = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB_PRE);
		setIconImage(bi);
			
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		initialize();
	}
	
	void initialize() {
	  JPanel pan = new JPanel();
	  Border b0 = new EmptyBorder(15,15,15,15);
	  Border b1 = BorderFactory.createLoweredBevelBorder();
	  Border b2 = BorderFactory.createCompoundBorder(b0,b1);
	  Border b3 = BorderFactory.createEmptyBorder(10,10,10,10);
	  pan.setBorder(BorderFactory.createCompoundBorder(b2,b3));
	  pan.setLayout(new GridLayout(4,1,10,10));
	  pan.add( new JLabel("Registration in Process", SwingConstants.CENTER) );
	  lab = new JLabel("Please Wait 30-60 sec", SwingConstants.CENTER);
	  pan.add( lab );
	  pan.add( pb = new JProgressBar(0,20) );
	  pb.setIndeterminate(true);
	  // The button starts disabled. The worker relabels and enables it on success, and pressing it
	  // then disposes the dialog.
	  pan.add( but = new JButton( new AbstractAction("Processing") {
		public void actionPerformed(ActionEvent e)  { InProcessDialog.this.dispose(); }
	    			  } ) );
	  but.setEnabled(false);
	  getContentPane().add(pan);
	  pack();
	  // Centering comes after pack() so that the final size is known.
	  CPSRegDialog.centerScreen(this);		
	  
		addWindowListener( new WindowAdapter() {
			public void windowClosing(WindowEvent e)  {
			}
		} );		
	}
	
	void start() {
		Reg_StringUpdate pso = new Reg_StringUpdate(pb,but,lab,this,model);
		// The worker must be executed before setVisible(true), because showing a modal dialog
		// blocks this call until the dialog is closed.
		pso.execute();	
		setVisible(true);	
	}
}
