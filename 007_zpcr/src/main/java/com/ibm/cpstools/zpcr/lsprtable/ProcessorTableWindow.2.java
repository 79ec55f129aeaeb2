package com.ibm.cpstools.zpcr.lsprtable;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.utils.zPCRFrame;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Frame for the processor table. It holds the view selector, the family filters, the single-CP
 * capacity options and the workload column toggles, all backed by the study's settings.
 */
public class ProcessorTableWindow extends zPCRFrame implements PropertyChangeListener {

	private JRadioButton rbAll=null;
	private JRadioButton rbFavorites=null;
	private JRadioButton rbSelected=null;
	private JRadioButton rbSimilar=null;
	/**
	 * One group for all four view buttons keeps at most one selected. Each button is added only
	 * once, inside its getter's null check.
	 */
	private ButtonGroup pfmRBG = new ButtonGroup();

	/**
	 * Each getter builds its control once and returns the same instance afterwards. If setup
	 * throws, handleException reports it and the field may keep a partly configured button that is
	 * never rebuilt, because it is no longer null.
	 */
	protected JRadioButton getrbAll(){
		if( rbAll==null) {
			try{
			rbAll = new JRadioButton("All Families");
			rbAll.setActionCommand("rbAll");
			rbAll.addActionListener(new RadioButtonListener());
			rbAll.setBackground(PCRDefaults.yellowBackground);
			pfmRBG.add(rbAll);
			// The selection comes from the study's view only when the button is first built; later
			// changes to the view do not reach it.
			rbAll.setSelected(study.getLSPRTableView()==0);
			} catch( Throwable exception ) {
				handleException( exception );
			}
		}
		return rbAll;
	}

	protected JRadioButton getrbSelected(){
		if( rbSelected==null) {
			try{
			rbSelected = new JRadioButton("Selected Families");
			rbSelected.setActionCommand("rbSelected");
			rbSelected.addActionListener(new RadioButtonListener());
			rbSelected.setBackground(PCRDefaults.yellowBackground);
			pfmRBG.add(rbSelected);
			rbSelected.setSelected(study.getLSPRTableView()==1 || study.getLSPRTableView() == 2); // view 2 is shown as view 1
			// Rewrites the stored view from 2 to 1 so the study agrees with the button shown. This
			// runs only the first time the button is built.
			if (study.getLSPRTableView() == 2) study.setLSPRTableView(1);
			} catch( Throwable exception ) {
				handleException( exception );
			}
		}
		return rbSelected;
	}

	/**
	 * Reads the fourteen family checkbox fields directly, so every one of their getters must have
	 * run first; otherwise this throws NullPointerException.
	 */
	protected void enableSelectedViewPanel(boolean b){
		cbz14.setEnabled(b);
		cbz14SF.setEnabled(b);
		cbz15.setEnabled(b);
		cbz15SF.setEnabled(b);
		cbz16.setEnabled(b);
		cbz16SF.setEnabled(b);
		cbz17.setEnabled(b);
		cbRockhopper3907.setEnabled(b);
		cbRockhopper8562.setEnabled(b);
		cbRockhopper3932.setEnabled(b);
		cbEmperor3906.setEnabled(b);
		cbEmperor8561.setEnabled(b);
		cbEmperor3931.setEnabled(b);
		cbEmperor9175.setEnabled(b);
	}

	protected JRadioButton getrbFavorites(){
		if( rbFavorites==null) {
			try{
			rbFavorites = new JRadioButton("Favorites");
			rbFavorites.setActionCommand("rbFavorites");
			rbFavorites.addActionListener(new RadioButtonListener());
			rbFavorites.setBackground(PCRDefaults.yellowBackground);
			pfmRBG.add(rbFavorites);
			// Favorites starts disabled and unselected. In this file only enablerbFavorites turns
			// it on.
			rbFavorites.setEnabled(false);
			rbFavorites.setSelected(false);
		} catch( Throwable exception ) {
			handleException( exception );
		}
	}
	return rbFavorites;
}

	protected void enablerbFavorites( boolean b ) {
		rbFavorites.setEnabled(b);
		// doClick fires rbSelected's action listeners as if the user had chosen it, and the shared
		// group clears Favorites. Both rbFavorites and rbSelected must already exist, since the
		// fields are used directly.
		if (rbFavorites.isSelected() && !b) rbSelected.doClick();
	}

    protected JRadioButton getrbSimilar(){
		if( rbSimilar==null) {
			try{
			   rbSimilar = new JRadioButton("Similar CPCs") {
					 // The tooltip is placed 80 pixels left of the button's own origin, in the
					 // button's coordinates, rather than at the mouse.
					 public Point getToolTipLocation(MouseEvent e) {
						 	return new Point(-80, 0);
				     }
			   };
			   rbSimilar.setActionCommand("rbSimilar");
			   rbSimilar.addActionListener(new RadioButtonListener());
			   rbSimilar.setBackground(PCRDefaults.yellowBackground);
			   rbSimilar.setToolTipText("<html>A single processor must be preselected.<br>Right click on a CPC and select \"Show Similar CPCs\".</html>");
			   pfmRBG.add(rbSimilar);
			   // Starts disabled; the tooltip states what must happen before it applies.
			   rbSimilar.setEnabled(false);
			   rbSimilar.setSelected(false);
		       } catch( Throwable exception ) {
			      handleException( exception );
		       }
	     }
	     return rbSimilar;
     }


	 // For all processors:
	private JCheckBox cbz14SF    = null;
	private JCheckBox cbz14      = null;
	private JCheckBox cbz15SF    = null;
	private JCheckBox cbz15      = null;
	private JCheckBox cbz16SF    = null;
	private JCheckBox cbz16      = null;
	private JCheckBox cbz17      = null;
	private JCheckBox cbRockhopper3907   = null;
	private JCheckBox cbRockhopper8562   = null;
	private JCheckBox cbRockhopper3932   = null;
	private JCheckBox cbEmperor3906      = null;
	private JCheckBox cbEmperor8561      = null;
	private JCheckBox cbEmperor3931      = null;
	private JCheckBox cbEmperor9175      = null;

	/**
	 * Each family checkbox takes its initial state from the study's flag at the given index, read
	 * once at creation. Later changes to the study are not reflected in the box.
	 */
	protected JCheckBox getcbz14SF(){
		if(cbz14SF==null) {
		  try{
			cbz14SF = new JCheckBox("z14 (3907)");
			cbz14SF.setSelected(study.getProcFamsEnabled(15));
			cbz14SF.setActionCommand("cbz14SF");
			cbz14SF.addActionListener(new CheckBoxListener());
			cbz14SF.setBackground(PCRDefaults.lightBlueBackground);
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbz14SF;
	}

	protected JCheckBox getcbz14(){
		if(cbz14==null) {
		  try{
			cbz14 = new JCheckBox("z14 (3906)");
			cbz14.setSelected(study.getProcFamsEnabled(13));
			cbz14.setActionCommand("cbz14");
			cbz14.addActionListener(new CheckBoxListener());
			cbz14.setBackground(PCRDefaults.lightBlueBackground);
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbz14;
	}

	protected JCheckBox getcbz15SF(){
		if(cbz15SF==null) {
		  try{
			cbz15SF = new JCheckBox("z15 (8562)");
			cbz15SF.setSelected(study.getProcFamsEnabled(19));
			cbz15SF.setActionCommand("cbz15SF");
			cbz15SF.addActionListener(new CheckBoxListener());
			cbz15SF.setBackground(PCRDefaults.lightBlueBackground);
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbz15SF;
	}

	protected JCheckBox getcbz15(){
		if(cbz15==null) {
		  try{
			cbz15 = new JCheckBox("z15 (8561)");
			cbz15.setSelected(study.getProcFamsEnabled(17));
			cbz15.setActionCommand("cbz15");
			cbz15.addActionListener(new CheckBoxListener());
			cbz15.setBackground(PCRDefaults.lightBlueBackground);
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbz15;
	}

	protected JCheckBox getcbz16SF(){
		if(cbz16SF==null) {
		  try{
			cbz16SF = new JCheckBox("z16 (3932)");
			cbz16SF.setSelected(study.getProcFamsEnabled(21));
			cbz16SF.setActionCommand("cbz16SF");
			cbz16SF.addActionListener(new CheckBoxListener());
			cbz16SF.setBackground(PCRDefaults.lightBlueBackground);
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbz16SF;
	}

	protected JCheckBox getcbz16(){
		if(cbz16==null) {
		  try{
			cbz16 = new JCheckBox("z16 (3931)");
			cbz16.setSelected(study.getProcFamsEnabled(21));
			cbz16.setActionCommand("cbz16");
			cbz16.addActionListener(new CheckBoxListener());
			cbz16.setBackground(PCRDefaults.lightBlueBackground);
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbz16;
	}

	protected JCheckBox getcbz17(){
		if(cbz17==null) {
		  try{
			cbz17 = new JCheckBox("z17 (9175)");
			cbz17.setSelected(study.getProcFamsEnabled(25));
			cbz17.setActionCommand("cbz17");
			cbz17.addActionListener(new CheckBoxListener());
			cbz17.setBackground(PCRDefaults.lightBlueBackground);
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbz17;
	}

	protected JCheckBox getcbRockhopper3907(){
		if(cbRockhopper3907==null) {
		  try{
			cbRockhopper3907 = new JCheckBox("Rockhopper II (3907)");
			cbRockhopper3907.setSelected(study.getProcFamsEnabled(16));
			cbRockhopper3907.setActionCommand("cbRockhopper3907");
			cbRockhopper3907.addActionListener(new CheckBoxListener());
			cbRockhopper3907.setBackground(PCRDefaults.lightBlueBackground);
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbRockhopper3907;
	}

	protected JCheckBox getcbRockhopper8562(){
		if(cbRockhopper8562==null) {
		  try{
			cbRockhopper8562 = new JCheckBox("LinuxONE III (8562)");
			cbRockhopper8562.setSelected(study.getProcFamsEnabled(20));
			cbRockhopper8562.setActionCommand("cbRockhopper8562");
			cbRockhopper8562.addActionListener(new CheckBoxListener());
			cbRockhopper8562.setBackground(PCRDefaults.lightBlueBackground);
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbRockhopper8562;
	}

	protected JCheckBox getcbRockhopper3932(){
		if(cbRockhopper3932==null) {
		  try{
			cbRockhopper3932 = new JCheckBox("Rockhopper 4 (3932)");
			cbRockhopper3932.setSelected(study.getProcFamsEnabled(24));
			cbRockhopper3932.setActionCommand("cbRockhopper3932");
			cbRockhopper3932.addActionListener(new CheckBoxListener());
			cbRockhopper3932.setBackground(PCRDefaults.lightBlueBackground);
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbRockhopper3932;
	}

	protected JCheckBox getcbEmperor3906(){
		if(cbEmperor3906==null) {
		  try{
			cbEmperor3906 = new JCheckBox("Emperor II (3906)");
			cbEmperor3906.setSelected(study.getProcFamsEnabled(14));
			cbEmperor3906.setActionCommand("cbEmperor3906");
			cbEmperor3906.addActionListener(new CheckBoxListener());
			cbEmperor3906.setBackground(PCRDefaults.lightBlueBackground);
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbEmperor3906;
	}

	protected JCheckBox getcbEmperor8561(){
		if(cbEmperor8561==null) {
		  try{
			cbEmperor8561 = new JCheckBox("LinuxONE III (8561)");
			cbEmperor8561.setSelected(study.getProcFamsEnabled(14));
			cbEmperor8561.setActionCommand("cbEmperor8561");
			cbEmperor8561.addActionListener(new CheckBoxListener());
			cbEmperor8561.setBackground(PCRDefaults.lightBlueBackground);
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbEmperor8561;
	}

	protected JCheckBox getcbEmperor3931(){
		if(cbEmperor3931==null) {
		  try{
			cbEmperor3931 = new JCheckBox("Emperor 4 (3931)");
			cbEmperor3931.setSelected(study.getProcFamsEnabled(14));
			cbEmperor3931.setActionCommand("cbEmperor3931");
			cbEmperor3931.addActionListener(new CheckBoxListener());
			cbEmperor3931.setBackground(PCRDefaults.lightBlueBackground);
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbEmperor3931;
	}

	protected JCheckBox getcbEmperor9175(){
		if(cbEmperor9175==null) {
		  try{
			cbEmperor9175 = new JCheckBox("Emperor 5 (9175)");
			cbEmperor9175.setSelected(study.getProcFamsEnabled(26));
			cbEmperor9175.setActionCommand("cbEmperor9175");
			cbEmperor9175.addActionListener(new CheckBoxListener());
			cbEmperor9175.setBackground(PCRDefaults.lightBlueBackground);
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbEmperor9175;
	}


	 // Now for "single-CP capacity" options:
	private JCheckBox cbSingleCP      = null;
	private JCheckBox cbz196PSM   = null;
	private JCheckBox cbzEC12PSM   = null;
	private JCheckBox cbz13PSM   = null;
	private JCheckBox cbz14PSM   = null;
	private JCheckBox cbEmperorPSM   = null;
	private JCheckBox cbEmperor3906PSM   = null;
	private JCheckBox cbSMTBenefit    		= null;
	private JSpinner smtBenefitSpinner		= null;

	protected JCheckBox getcbSingleCP(){
		if(cbSingleCP==null) {
		  try{
			cbSingleCP = new JCheckBox("Single-CP Capacity");
			// Single-CP options use CheckBoxListener2 and family boxes use CheckBoxListener;
			// within a group, the action command tells the boxes apart.
			cbSingleCP.setActionCommand("cbSingleCP");
			cbSingleCP.addActionListener(new CheckBoxListener2());
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbSingleCP;
	}

	protected JCheckBox getcbz196PSM(){
		if(cbz196PSM==null) {
		  try{
			cbz196PSM = new JCheckBox("z196 Power-Save Mode");
			cbz196PSM.setActionCommand("cbz196PSM");
			cbz196PSM.addActionListener(new CheckBoxListener2());
			// A new JCheckBox starts unselected, so the study's flag is cleared to match. Building
			// this box resets any earlier setting.
			study.setz196PSM(false);
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbz196PSM;
	}

	protected JCheckBox getcbzEC12PSM(){
		if(cbzEC12PSM==null) {
		  try{
			cbzEC12PSM = new JCheckBox("zEC12 Power-Save Mode");
			cbzEC12PSM.setActionCommand("cbzEC12PSM");
			cbzEC12PSM.addActionListener(new CheckBoxListener2());
			// Cleared for the same reason, to match the unselected new box.
			study.setzEC12PSM(false);
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbzEC12PSM;
	}

	protected JCheckBox getcbz13PSM(){
		if(cbz13PSM==null) {
		  try{
			cbz13PSM = new JCheckBox("z13 Power-Save Mode");
			cbz13PSM.setActionCommand("cbz13PSM");
			cbz13PSM.addActionListener(new CheckBoxListener2());
			study.setz13PSM(false);
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbz13PSM;
	}

    protected JCheckBox getcbz14PSM(){
		if(cbz14PSM==null) {
		  try{
			cbz14PSM = new JCheckBox("z14 Power-Save Mode");
			cbz14PSM.setActionCommand("cbz14PSM");
			cbz14PSM.addActionListener(new CheckBoxListener2());
			study.setz14PSM(false);
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbz14PSM;
	}



    protected JCheckBox getcbEmperorPSM(){
		if(cbEmperorPSM==null) {
		  try{
			cbEmperorPSM = new JCheckBox("LinuxONE Emperor (2964) Power-Save Mode");
			cbEmperorPSM.setActionCommand("cbEmperorPSM");
			cbEmperorPSM.addActionListener(new CheckBoxListener2());
			study.setEmperorPSM(false);
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbEmperorPSM;
	}

	protected JCheckBox getcbEmperor3906PSM(){
		if(cbEmperor3906PSM==null) {
		  try{
			cbEmperor3906PSM = new JCheckBox("LinuxONE Emperor (3906) Power-Save Mode");
			cbEmperor3906PSM.setActionCommand("cbEmperor3906PSM");
			cbEmperor3906PSM.addActionListener(new CheckBoxListener2());
			study.setEmperor3906PSM(false);
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbEmperor3906PSM;
	}

    protected JCheckBox getcbSMTBenefit(){
		if(cbSMTBenefit==null) {
		  try{
			String strText = "IFL Estimated SMT Benefit";
			cbSMTBenefit = new JCheckBox(strText);
			cbSMTBenefit.setActionCommand("cbSMTBenefit");
			cbSMTBenefit.addActionListener(new CheckBoxListener2());
			// Cleared to match the unselected new box; the spinner value is stored separately.
			study.setSMTBenefitCB(false);
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbSMTBenefit;
	}

    protected JSpinner getSMTBenefitSpinner(){
		if(smtBenefitSpinner==null) {
		  try{
			smtBenefitSpinner = new JSpinner();
			smtBenefitSpinner.setModel( PCRDefaults.LSPR_IFL_SMT_NUM_MODEL);
			// Seeds the study with the model's current value so the table matches the spinner
			// before any change event arrives. The model object is held in PCRDefaults, so any
			// spinner given the same model shares its value.
			study.setSMTBenefit((Integer) smtBenefitSpinner.getValue());
			// The cast holds only while the model is a SpinnerNumberModel, because that is when
			// JSpinner builds a NumberEditor; any other model throws ClassCastException, which
			// handleException receives.
			JSpinner.NumberEditor editor = (JSpinner.NumberEditor) smtBenefitSpinner.getEditor();
			JTextField textField = editor.getTextField();
			// With typing blocked, only the arrow buttons change the value, so it always comes
			// from the model's own steps.
			textField.setEditable(false);
			smtBenefitSpinner.addChangeListener ( new ChangeListener() {
				public void stateChanged(ChangeEvent ce) {
					// The study is updated before the title and table, because both read the new
					// value. cbSMTBenefit must already exist when the first change arrives.
					study.setSMTBenefit((Integer) smtBenefitSpinner.getValue());
					settxtTitle3(cbSMTBenefit.isSelected());
					refreshJTable();
				}
			}
			);
		} catch( Throwable exception ) {
		      handleException( exception );
	    }
	  }
	  return smtBenefitSpinner;
	}


	// Now for workload-level (low to high) relative CPU utilization (RCU) columns:
	private JCheckBox cbLow      = null;
	private JCheckBox cbLowAvg	 = null;
	private JCheckBox cbAverage  = null;
	private JCheckBox cbAvgHigh	 = null;
	private JCheckBox cbHigh	 = null;

	protected JCheckBox getcbLow(){
		if(cbLow==null) {
		  try{
			cbLow = new JCheckBox("Low");
			// Workload column indices run 0 to 4 from Low to High, matching the order of these
			// five getters.
			cbLow.setSelected(study.getWorkloadColEnabled(0));
			cbLow.setActionCommand("cbLow");
			cbLow.addActionListener(new CheckBoxListener3());
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbLow;
	}

	protected JCheckBox getcbLowAvg(){
		if(cbLowAvg==null) {
		  try{
			cbLowAvg = new JCheckBox("Low-Avg");
			cbLowAvg.setSelected(study.getWorkloadColEnabled(1));
			cbLowAvg.setActionCommand("cbLowAvg");
			cbLowAvg.addActionListener(new CheckBoxListener3());
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbLowAvg;
	}

	protected JCheckBox getcbAverage(){
		if(cbAverage==null) {
		  try{
			cbAverage = new JCheckBox("Average");
			cbAverage.setSelected(study.getWorkloadColEnabled(2));
			cbAverage.setActionCommand("cbAverage");
			cbAverage.addActionListener(new CheckBoxListener3());
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbAverage;
	}

	protected JCheckBox getcbAvgHigh(){
		if(cbAvgHigh==null) {
		  try{
			cbAvgHigh = new JCheckBox("Avg-High");
			cbAvgHigh.setSelected(study.getWorkloadColEnabled(3));
			cbAvgHigh.setActionCommand("cbAvgHigh");
			cbAvgHigh.addActionListener(new CheckBoxListener3());
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbAvgHigh;
	}

	protected JCheckBox getcbHigh(){
		if(cbHigh==null) {
		  try{
			cbHigh = new JCheckBox("High");
			cbHigh.setSelected(study.getWorkloadColEnabled(4));
			cbHigh.setActionCommand("cbHigh");
			cbHigh.addActionListener(new CheckBoxListener3());
		 } catch( Throwable exception ) {
		      handleException( exception );
	     }
	  }
	  return cbHigh;
	}

}
