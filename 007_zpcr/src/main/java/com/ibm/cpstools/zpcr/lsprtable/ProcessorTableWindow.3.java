package com.ibm.cpstools.zpcr.lsprtable;
import com.ibm.cpstools.zpcr.utils.zPCRFrame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;

public class ProcessorTableWindow extends zPCRFrame implements PropertyChangeListener {
	private JCheckBox cbz14;
	private JCheckBox cbz14SF;
	private JCheckBox cbz15;	
	private JCheckBox cbz15SF;
	private JCheckBox cbz16;
	private JCheckBox cbz16SF;
	private JCheckBox cbz17;
	private JCheckBox cbRockhopper3907;
	private JCheckBox cbRockhopper8562;
	private JCheckBox cbRockhopper3932;
	private JCheckBox cbEmperor3906;
	private JCheckBox cbEmperor8561;
	private JCheckBox cbEmperor3931;
	private JCheckBox cbEmperor9175;
	private ProcessorFamilyView pfView;
	protected int view;
		
	// Keeps at least one family selected and pushes checkbox changes to the study and family view
	class CheckBoxListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			boolean noneSelected = true;
			// In view 4 only the Rockhopper and Emperor boxes count towards "at least one
			// selected"; in every other view only the z boxes do.
			if (view == 4) {
				if ( cbRockhopper3907.isSelected() || cbRockhopper8562.isSelected()
					|| cbRockhopper3932.isSelected() || cbEmperor3906.isSelected() 
					|| cbEmperor8561.isSelected() || cbEmperor3931.isSelected() 
					|| cbEmperor9175.isSelected()) {
					noneSelected = false;
				}
			} else {
				if ( cbz14.isSelected()    || cbz14SF.isSelected()
					|| cbz15.isSelected()  || cbz15SF.isSelected()
					|| cbz16.isSelected()  || cbz16SF.isSelected()
					|| cbz17.isSelected() )
					noneSelected = false;
			}
			// The listener runs after the click has toggled the box, so the box named by the
			// action command is the one just cleared. It is re-checked, and the study and family
			// view are left untouched.
			if (noneSelected) {
				// Action commands must equal the field names. An unmatched command re-checks
				// nothing but still shows the warning.
				if (e.getActionCommand().equals("cbz14")) {
					cbz14.setSelected(true);
				} else if (e.getActionCommand().equals("cbz14SF")) {
					cbz14SF.setSelected(true);
				} else if (e.getActionCommand().equals("cbz15")) {
					cbz15.setSelected(true);
				} else if (e.getActionCommand().equals("cbz15SF")) {
					cbz15SF.setSelected(true);
				} else if (e.getActionCommand().equals("cbz16")) {
					cbz16.setSelected(true);
				} else if (e.getActionCommand().equals("cbz16SF")) {
					cbz16SF.setSelected(true);
				} else if (e.getActionCommand().equals("cbz17")) {
					cbz17.setSelected(true);
				} else if (e.getActionCommand().equals("cbRockhopper3907")) {
					cbRockhopper3907.setSelected(true);
				} else if (e.getActionCommand().equals("cbRockhopper8562")) {
					cbRockhopper8562.setSelected(true);
				} else if (e.getActionCommand().equals("cbRockhopper3932")) {
					cbRockhopper3932.setSelected(true);
				} else if (e.getActionCommand().equals("cbEmperor3906")) {
					cbEmperor3906.setSelected(true);
				} else if (e.getActionCommand().equals("cbEmperor8561")) {
					cbEmperor8561.setSelected(true);
				} else if (e.getActionCommand().equals("cbEmperor3931")) {
					cbEmperor3931.setSelected(true);
				} else if (e.getActionCommand().equals("cbEmperor9175")) {
					cbEmperor9175.setSelected(true);
				} 
				warningMessage("One family must be selected", "Invalid Input");
			} else {
				// Each box sends its own family number to the study, and the same machine type
				// gets a different number per view: 3906 is 13 as z14 and 14 as Emperor II.
				if (e.getActionCommand().equals("cbz14")) {
					study.setProcFamsEnabled( cbz14.isSelected(), 13 );
					// Overwrites this label's entry with the new state, so repeated clicks leave
					// one entry per family.
					pfView.familiesInView.put("z14 (3906)", cbz14.isSelected());
				} else if (e.getActionCommand().equals("cbz14SF")) {
						study.setProcFamsEnabled( cbz14SF.isSelected(), 15 );
						pfView.familiesInView.put("z14 (3907)", cbz14SF.isSelected());
				} else if (e.getActionCommand().equals("cbz15")) {
						study.setProcFamsEnabled( cbz15.isSelected(), 17 );
						pfView.familiesInView.put("z15 (8561)", cbz15.isSelected());
				} else if (e.getActionCommand().equals("cbz15SF")) {
						study.setProcFamsEnabled( cbz15SF.isSelected(), 19 );
						pfView.familiesInView.put("z15 (8562)", cbz15SF.isSelected());
				} else if (e.getActionCommand().equals("cbz16")) {
					study.setProcFamsEnabled( cbz16.isSelected(), 21 );
					pfView.familiesInView.put("z16 (3931)", cbz16.isSelected());
				} else if (e.getActionCommand().equals("cbz16SF")) {
					study.setProcFamsEnabled( cbz16SF.isSelected(), 23 );
					pfView.familiesInView.put("z16 (3932)", cbz16SF.isSelected());
				} else if (e.getActionCommand().equals("cbz17")) {
					study.setProcFamsEnabled( cbz17.isSelected(), 25 );
					pfView.familiesInView.put("z17 (9175)", cbz17.isSelected());
				} else if (e.getActionCommand().equals("cbRockhopper3907")) {
					study.setProcFamsEnabled( cbRockhopper3907.isSelected(), 16 );
					pfView.familiesInView.put("Rockhopper II (3907)", cbRockhopper3907.isSelected());
				} else if (e.getActionCommand().equals("cbRockhopper8562")) {
					study.setProcFamsEnabled( cbRockhopper8562.isSelected(), 20 );
					pfView.familiesInView.put("LinuxONE III (8562)", cbRockhopper8562.isSelected());
				} else if (e.getActionCommand().equals("cbRockhopper3932")) {
					study.setProcFamsEnabled( cbRockhopper3932.isSelected(), 24 );
					pfView.familiesInView.put("Rockhopper 4 (3932)", cbRockhopper3932.isSelected());
				} else if (e.getActionCommand().equals("cbEmperor3906")) {
					study.setProcFamsEnabled( cbEmperor3906.isSelected(), 14 );
					pfView.familiesInView.put("Emperor II (3906)", cbEmperor3906.isSelected());
				} else if (e.getActionCommand().equals("cbEmperor8561")) {
					study.setProcFamsEnabled( cbEmperor8561.isSelected(), 18 );
					pfView.familiesInView.put("LinuxONE III (8561)", cbEmperor8561.isSelected());
				} else if (e.getActionCommand().equals("cbEmperor3931")) {
					study.setProcFamsEnabled( cbEmperor3931.isSelected(), 22 );
					pfView.familiesInView.put("Emperor 4 (3931)", cbEmperor3931.isSelected());
				} else if (e.getActionCommand().equals("cbEmperor9175")) {
					study.setProcFamsEnabled( cbEmperor9175.isSelected(), 26 );
					pfView.familiesInView.put("Emperor 5 (9175)", cbEmperor9175.isSelected());
				}
				// These refreshes and the change flag run for every accepted click, even when the
				// command matched no box.
				pfView.updateFamiliesSelected();
				updateFamilyView();
				refreshJTable();
				// Set only on accepted changes; a rejected deselection does not mark the study as
				// changed.
				study.setPtwChanged(true);
			}
		}
	}
	
	/**
	 * Modal dialog owned by this frame; blocks the event thread until dismissed.
	 */
	protected void warningMessage(String msg, String title) {
		JOptionPane.showMessageDialog( this, msg, title, JOptionPane.WARNING_MESSAGE );
	}
	
}
