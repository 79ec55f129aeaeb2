/*
 * Runs the dialog where the user picks the reference processor, scaling factor and scaling metric
 * that capacity results are stated against. In view 10 it edits the global setting, and in any
 * other view it edits a provisional setting for a single-image or multi-image table view. The
 * constructor chooses the ReferenceProcessorDetail to edit and snapshots the starting values. It
 * then builds the Swing tree through lazy getters and shows the window. Inner listener classes
 * keep the working fields (newReference, scalingFactor, metric) and a set of flags in step with
 * the combos and the entry field, and rebuild the status message after each change. Return writes
 * the working values into the detail and into Processors, while Cancel, Escape and window close
 * discard them.
 */
package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.utils.CFloat;
import com.ibm.cpstools.zpcr.LogoWindow;
import com.ibm.cpstools.zpcr.PCRDefaults;
import com.ibm.cpstools.zpcr.Study;
import com.ibm.cpstools.zpcr.ZPCRLogoWindow;
import com.ibm.cpstools.zpcr.ZPCRProperties;
import com.ibm.cpstools.zpcr.loadsave.StudyFiles;
import com.ibm.cpstools.zpcr.lsprtable.TableViews;
import com.ibm.cpstools.zpcr.model.CPSData;
import com.ibm.cpstools.zpcr.model.FamilyKeys;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.model.ProcessorDetail;
import com.ibm.cpstools.zpcr.model.Processors;
import com.ibm.cpstools.zpcr.model.ReferenceProcessorDetail;
import com.ibm.cpstools.zpcr.utils.zPCRFrame;
import com.ibm.cpstools.zpcr.zPCRTrace;
import com.ibm.cpstools.zpcr.zPCRWindowManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.net.URL;
import java.text.ParseException;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

public class RefCPUWindow extends zPCRFrame implements PropertyChangeListener {

	/**
	 * Each panel and control below starts null and is created once by its lazy getter, which
	 * returns the same instance on every later call.
	 */
	private JPanel refCPUWindowPane			= null;
	private JPanel jFrameContentPane		= null;
	private JPanel statusBarPane			= null;
	private JLabel txtStatusMsg				= null;

	private JPanel toolBarPanel				= null;
	private JToolBar toolBar				= null;

	/**
	 * The three combos cascade: choosing a family refills the speed classes, and choosing a speed
	 * class refills the models.
	 */
	private JComboBox<String> cbFamilyNames			= null;
	private JComboBox<String> cbSpeedClass			= null;
	private JComboBox<String> cbRefCPUModel			= null;

	private JPanel buttonPanel2				= null;

    /**
     * Entry field for the scaling factor and an editable metric combo, so the metric can also be
     * free text.
     */
    private JTextField efScalingFactor		= null;
    private JComboBox<String> cbScalingMetric		= null;

	private JPanel   titlePanel				= null;
	private JPanel   middlePanel			= null;
	private JPanel   bottomPanel			= null;

	private JPanel   capacityAssumptionPanel				= null;
	private JPanel   capacityAssumptionComponentPanel		= null;

	private JPanel   alternativeSettingsPanel				= null;
	private JPanel   alternativeSettingsComponentPanel		= null;

	private JPanel buttonPanel              = null;

    private JButton returnButton             	= null;
    private JButton pbDefault					= null;
    private JButton pbTypical					= null;
    private JButton cancelButton	        	= null;
    private JButton pbStartupSetting			= null;
	private JButton pbDisplayRefCPUSettings		= null;
	private JButton helpButton					= null;

    /**
     * cbUpdatePreferences is built only in view 10 and cbUseProvisionalRefCPU only outside view 10
     * and the exception view, so code that touches them must allow for null.
     */
    private JCheckBox cbUpdatePreferences   	= null;
    private JCheckBox cbUseProvisionalRefCPU   	= null;

    private JLabel txtTableView					= null;
    private JLabel txtConfidential				= null;
    private JLabel txtStudyID					= null;

    private Color   backgroundColor         = PCRDefaults.backgroundColor;
    
    private Image icon = null;
    /**
     * Icon resource looked up through the system class loader on the class path.
     */
    private URL  iconURL = ClassLoader.getSystemResource("zPCRWindowICON.png");

	private StudyFiles sf;
	private Processors processors;
    private LPARConfigurations lpConfigurations;

	/**
	 * changeInProgress decides whether Escape or close asks for confirmation. cbSelectionInProcess
	 * mutes the speed-class handler while its items are rebuilt. environmentChangeInProgress gates
	 * the commit on Return. initializationInProgress stays true until the constructor has built
	 * the window, which blocks the model and family handlers.
	 */
	private boolean changeInProgress = false;
	private boolean cbSelectionInProcess = false;
	private boolean environmentChangeInProgress = false;
	private boolean initializationInProgress = true;
	
	/**
	 * Working values that Return commits: newReference is the chosen model and familyName the
	 * chosen speed-class entry. The factor starts at 1 with text "1.00" and metric "ITRR" unless
	 * the constructor adopts the detail's values. lowerLimit is the smallest accepted factor.
	 */
	private String	familyName;
	private String 	newReference;
	private String 	metric = "ITRR";
	private String 	familyKey;
	private float scalingFactor = 1F;
	private float lowerLimit    = 0.01F;
	private String  txtScalingFactor = "1.00";
	private String  refCPU;

	/**
	 * rd is the detail being edited. In view 10 it is the global SI slot (10); otherwise it is the
	 * temporary slot (12), MI for views 2 to 4 and SI for the rest. The booleans record which mode
	 * the dialog is in and feed the status text and the Return logic.
	 */
	private ReferenceProcessorDetail rd;
	private boolean typicalView;
    private boolean customizationInProgress;
	private boolean validInView;
	private boolean exceptionView;
    private boolean globalSettingsInEffect;
    private boolean useProvisionalRefCPU = false;
    private boolean normalRefCPUActive = false;

	/**
	 * tableView is passed to every lookup and validity check here but is never assigned in this
	 * class, so each of those calls receives 0.
	 */
	private int lsprView;
	private int tableView;
	private int decimalPlaces;
	/**
	 * Starting metric, factor and processor, compared on Return to decide whether the study is
	 * marked as having a changed reference CPU.
	 */
	private String initialMetric;
	private float  initialFactor;
	private String initialRefCPU;

public RefCPUWindow(Study study, String refCPU, int view, boolean customizationInProgress) {
	super(study);

	// Registering with the study here is undone by removeAllObservers, which every path that
	// closes the window calls.
	sf = StudyFiles.getSingleton(null);
    lpConfigurations = study.lparConfigurations();
	study.addPropertyChangeListener(this);
	this.refCPU = refCPU;
	this.customizationInProgress = customizationInProgress;
	lsprView = view;
	// newReference starts as the passed processor, so pressing Return without touching the model
	// combo keeps it.
	newReference = refCPU;
	processors = study.getProcessors();
	familyKey = processors.getFamilyKey(refCPU);
	// The global view adopts the detail's metric and factor only when the passed processor is the
	// one already stored. Otherwise the defaults ("ITRR", 1, "1.00") remain and the change flag is
	// raised so Return will commit.
	switch ( view) {
		case 10:
	        rd = processors.siReferenceProcessor(10);
	        if ( refCPU.equals(rd.processorName())) {
		        metric = rd.getScalingMetric();
		        scalingFactor = rd.getScalingFactor();
		        txtScalingFactor = rd.scalingFactorText();
	        } else
	        	environmentChangeInProgress = true;
			break;
		default:
			// Views 2, 3 and 4 use multi-image details and every other view single-image ones;
			// slot 12 holds the temporary setting and slot 10 the global one it is compared with.
			rd = lsprView == 2 ||
				 lsprView == 3 ||
				 lsprView == 4 ?
			     processors.miReferenceProcessor(12) :
				 processors.siReferenceProcessor(12);
		    ReferenceProcessorDetail rdGlobal = lsprView == 2 ||
		    								    lsprView == 3 ||
												lsprView == 4 ?
							     processors.miReferenceProcessor(10) :
								 processors.siReferenceProcessor(10);
		    ProcessorDetail processorDetail = processors.findProcessor(rd.processorName()); 
		    ProcessorDetail globalProcessorDetail = processors.findProcessor(rdGlobal.processorName()); 
		    // exceptionView is true when the global processor is not valid in the table view; it
		    // selects the button row and the help topic. validInView adds a note to the status
		    // message when false.
		    exceptionView = !globalProcessorDetail.validInView(tableView); 
		    validInView =    processorDetail.validInView(tableView); 
		    // Always raised in non-global views, so Return commits there once the provisional
		    // checkbox is ticked or the restore button is pressed.
		    environmentChangeInProgress = true;
		    // The temporary setting counts as the normal one only when processor name, metric and
		    // factor text all match the global slot. In that case Cancel, or a Return that does
		    // not commit, clears the detail's temporary view.
		    if ( rd.processorName().equals(rdGlobal.processorName()) &&
		         rd.getScalingMetric().equals(rdGlobal.getScalingMetric()) &&
		         rd.scalingFactorText().equals(rdGlobal.scalingFactorText())) {
				  normalRefCPUActive = true;
		    }
			break;
		}
	// Listening on rd lets factor updates made elsewhere refresh the entry field through
	// propertyChange.
	rd.addPropertyChangeListener(this);
	// The snapshot is taken before initialize. If building the model combo loads study defaults,
	// those new values count as changes on Return.
	initialMetric = metric;
	initialFactor = scalingFactor;
	initialRefCPU = refCPU;
    // Combo events raised while the window is built are ignored by handlers that test
    // initializationInProgress; the flag is cleared only after initialize returns.
    initialize();
    initializationInProgress = false;
	// Help is wired after building because it needs the help button and the exceptionView value.
	enableHelpComponents();
}

/**
 * Renders list cells with centered text.
 */
class CenterAlignedListCell extends DefaultListCellRenderer {
	/**
	 * Keeps the default label rendering and only centres the text; all four combos in this window
	 * use it.
	 */
	@Override
	public Component getListCellRendererComponent(
	JList<?> list, 
	Object value, 
	int index,
	boolean isSelected, 
	boolean cellHasFocus) {
		JLabel cell =(JLabel)super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
		cell.setHorizontalAlignment(SwingConstants.CENTER);
    	return cell;
	}
}

/**
 * This object handles the button events.
 */
class ButtonListener implements ActionListener {
	/**
	 * One handler class serves Return, Cancel, Startup, Default, Typical and the restore button,
	 * dispatching on the action command.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("Return")) {
			// Commits only when something changed and the window may commit: the global view,
			// provisional mode, or restored global values. For example, in a single-image view
			// with the checkbox unticked and restore never pressed, Return falls to the else
			// branch and closes without writing anything.
			if ( environmentChangeInProgress && ( lsprView == 10 || useProvisionalRefCPU || globalSettingsInEffect )) {
			 	// Must run before rd.setScalingFactor, because it computes the LPAR rescaling
			 	// ratio from rd's old factor. It also detaches the listeners and disposes the
			 	// window, so the setters below no longer feed back into this window. It always
			 	// returns true.
			 	if ( verifyCurrentEnvironment()) {
					rd.setFamilyName(familyName);
			        rd.setScalingFactor(scalingFactor);
			        rd.setScalingMetric(metric);
			        // In view 10 the metric and decimals spread to the other three slots first;
			        // the global MI reference is also set unless the processor is a legacy one.
			        if ( lsprView == 10 ) {
			        	copyOverMetrics();
						ProcessorDetail processor = processors.findProcessor(newReference);
			        	processors.setSIReferenceProcessor(study,newReference);
						if ( !processor.isLegacyProcessor())
			        		processors.setMIReferenceProcessor(study,newReference);
			        } else if ( lsprView == 0 || lsprView == 1 ) {
						processors.setTemporarySIReferenceProcessor(study, newReference);
						// After a restore, the committed values equal the global ones, so the
						// detail leaves temporary view.
						if (globalSettingsInEffect)
							rd.setTemporaryView(false);
			        } else{
						processors.setTemporaryMIReferenceProcessor(study, newReference);
						if (globalSettingsInEffect)
							rd.setTemporaryView(false);
					}
                    // The checkbox exists only in view 10. When ticked, the preferences file is
                    // updated and the committed values are recorded as the startup values.
                    if ( cbUpdatePreferences != null && cbUpdatePreferences.isSelected()) {
                    	updateUserPreferences();
                    	rd.setStartupProcessorName(rd.processorName());
                    	rd.setStartupScalingFactor(rd.getScalingFactor());
                    	rd.setStartupScalingMetric(rd.getScalingMetric());
                    }
                    // Exact comparison against the snapshot. For example, initial factor 1.0 and
                    // current 1.5, or initial metric "ITRR" and current "MIPS", marks the study as
                    // changed.
                    if ( !initialRefCPU.equals(rd.processorName()) ||
                    	 !initialMetric.equals(metric) ||
                    	 initialFactor != scalingFactor )
                    	study.setRefCPUChanged(true); 
    			 	removeAllObservers();
                    dispose();
                }
			} else {
				// Leaving without committing; a temporary setting that equals the normal one is
				// switched back off.
				if (normalRefCPUActive && lsprView != 10)
					rd.setTemporaryView(false);
    			removeAllObservers();
                dispose();
			}
		} else if (e.getActionCommand().equals("pbStartupSetting")) {
        	// Startup and Default clear typicalView and Typical sets it; the flag stays set for
        	// later CPSData lookups in the populate methods.
        	typicalView = false;
			populateStartupDefaults();
		} else if (e.getActionCommand().equals("pbDefault") ){
            typicalView = false;
			populateInitialDefaults();
		} else if ( e.getActionCommand().equals("pbTypical") ){
            typicalView = true;
			populateDefaults();
        } else if (e.getActionCommand().equals("pbCancel")) {
        	if (normalRefCPUActive && lsprView != 10)
        		rd.setTemporaryView(false);
			removeAllObservers();
            dispose();
        } else if ( e.getActionCommand().equals("pbDisplayRefCPUSettings") ){
			// Loads the global values into the controls, then turns off provisional mode and
			// disables its checkbox so the two modes cannot both be active.
			globalSettings();
			useProvisionalRefCPU = false;
			cbUseProvisionalRefCPU.setEnabled(false);
		}
	}
}

/**
 * This object handles the combo box selection events.
 */
class ComboboxListener implements ActionListener {
	/**
	 * Handles the model, family and speed-class combos by action command.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		if ( e.getActionCommand().equals("cbRefCPU") &&
			 !initializationInProgress ) {
			// Picking a model resets the factor, metric and decimals to rd's initial values and
			// leaves restored-global mode; the status text is then rebuilt.
			newReference = (String) cbRefCPUModel.getSelectedItem();
            changeInProgress = true;
            environmentChangeInProgress = true;
            globalSettingsInEffect = false;
			ProcessorDetail processor = processors.findProcessor(newReference);
	        // Family header rows and names Processors does not know leave the working factor and
	        // metric untouched.
	        if ( processor != null && processor.isFamilyHeader() ) {
				cbRefCPUModel.setSelectedItem(newReference);
			} else if ( processor != null ) {
				metric = rd.initialScalingMetric();
	            scalingFactor = rd.initialScalingFactor();
	            decimalPlaces = rd.initialITRRDecimals();
	            txtScalingFactor = CFloat.toString(scalingFactor, decimalPlaces);
	            efScalingFactor.setText(txtScalingFactor);
	            cbScalingMetric.setSelectedItem(metric);
	            updateStatusMessage();
			} else {
				cbRefCPUModel.setSelectedItem(newReference);
			}
	    	
		} else if ( e.getActionCommand().equals("cbFamilyNames") && !initializationInProgress ) {
            // While cbSelectionInProcess is true, the action events fired by removing and adding
            // items are ignored by the speed-class branch. setSelectedIndex(0), run after the flag
            // is cleared, fires an action event that the speed-class branch handles, which reloads
            // the models.
            changeInProgress = true;
            cbSelectionInProcess = true;
			String speeds[] = FamilyKeys.familySpeedClassesForRefCPU((String) cbFamilyNames.getSelectedItem());
			cbSpeedClass.removeAllItems();
            for (int i = 0 ; i < speeds.length; i++ )
            	cbSpeedClass.addItem(speeds[i]);
			cbSelectionInProcess = false;
			cbSpeedClass.setSelectedIndex(0);
		} else if ( e.getActionCommand().equals("cbSpeedClass") && !cbSelectionInProcess ) {
			// This branch is gated only by cbSelectionInProcess, not by initializationInProgress.
			// The speed-class entry is turned into a family key by its short name.
			familyName = (String) cbSpeedClass.getSelectedItem();
			familyKey = FamilyKeys.findFamilyKeyByShortName(familyName);
            cbSelectionInProcess = true;
			cbRefCPUModel.removeAllItems();
			// Views 2, 3 and 4 list MI models and view 10 lists LPAR models. Every other view
			// lists the SI models for the table view.
			List<String> models = lsprView == 2 || lsprView == 4 ?
			                      processors.getMIRefProcessorListByFamilyKey(familyKey) :
			                      lsprView == 3 ?
			                      processors.getMIRefProcessorListByFamilyKey(familyKey) :
			                      lsprView == 10 ?
							      processors.getLPARRefProcessorListByFamilyKey(familyKey) :
			                      processors.getSIRefProcessorListByFamilyKey(familyKey,tableView,lsprView);
			for ( String pr : models )
				cbRefCPUModel.addItem(pr);
            cbSelectionInProcess = false;
            // After removeAllItems, the combo model selects the first item added, so the first
            // model becomes newReference; an empty list leaves it null.
            newReference = (String) cbRefCPUModel.getSelectedItem();
            environmentChangeInProgress = true;
            globalSettingsInEffect = false;
			// Same reset as a direct model choice, applied to the newly selected first model.
			metric = rd.initialScalingMetric();
            scalingFactor = rd.initialScalingFactor();
            decimalPlaces = rd.initialITRRDecimals();
            txtScalingFactor = CFloat.toString(scalingFactor, decimalPlaces);
            efScalingFactor.setText(txtScalingFactor);
            cbScalingMetric.setSelectedItem(metric);
            updateStatusMessage();
		}
	}
}

/** This object handles the entry field events.
 */

class EntryFieldListener extends FocusAdapter {
	/**
	 * Selecting all on focus lets typing replace the whole value.
	 */
	@Override
	public void focusGained(FocusEvent e) {
		JTextField source = (JTextField) e.getSource();
		source.selectAll();
	}
	@Override
	public void focusLost(FocusEvent e) {
        StringBuffer str = new StringBuffer();
		JTextField source = (JTextField) e.getSource();
		// Accepted range is 0.01 to 25,000 in view 10 and 0.01 to 100,000 otherwise; 30000 fails
		// in view 10, while 1.5 passes in every view.
		float upperLimit = lsprView == 10 ? 25000 : 100000;
		String szUpperLimit = lsprView == 10 ? "25,000" : "100,000";
		str.append("Value must be between ");
		str.append(CFloat.toString(lowerLimit, 2));
		str.append(" and " + szUpperLimit);
		// After selectAll, the selected text is null only when the field is empty, so an empty
		// field is skipped with no error and the old factor kept.
		source.selectAll();
        if ( source == efScalingFactor && source.getSelectedText() != null ) {
        	try {
		    	// A parse failure, a number format failure or an out-of-range value clears the
		    	// field, shows the warning and paints the field red.
		    	float value = CFloat.toFloat(source.getText());
				if (!(value >= lowerLimit && value <= upperLimit)) {
				   	source.setText("");
				   	displayError(source, str.toString());
				   	source.setBackground(Color.red);
				} else {
					efScalingFactor.setBackground(Color.white);
					// The change flags are raised only when the value differs, but the factor and
					// its typed text are stored either way.
					if ( value != scalingFactor ) {
						environmentChangeInProgress = true;
						changeInProgress = true;
					}
					scalingFactor = value;
					txtScalingFactor = source.getText();
					updateStatusMessage();
				}
        	} catch ( ParseException pe ) {
			   	source.setText("");
			   	displayError(source, str.toString());
			   	source.setBackground(Color.red);
        	} catch ( NumberFormatException pe ) {
			   	source.setText("");
			   	displayError(source, str.toString());
			   	source.setBackground(Color.red);
        	}
		}
	}
}

/** This object handles the entry field key events.
 */

class EntryKeyListener implements ActionListener {
	@Override
	public void actionPerformed(ActionEvent e) {
        StringBuffer str = new StringBuffer();
		JTextField source = (JTextField) e.getSource();
		float upperLimit = lsprView == 10 ? 25000 : 100000;
		String szUpperLimit = lsprView == 10 ? "25,000" : "100,000";
		str.append("Value must be between ");
		str.append(CFloat.toString(lowerLimit, 2));
		str.append(" and " + szUpperLimit);
		source.selectAll();
        // Enter runs the same range check as losing focus, so either one stores the value.
        if ( source == efScalingFactor && source.getSelectedText() != null ) {
        	try {
		    	float value = CFloat.toFloat(source.getText());
				if (!(value >= lowerLimit && value <= upperLimit)) {
				   	source.setText("");
				   	displayError(source, str.toString());
				   	source.setBackground(Color.red);
				} else {
					efScalingFactor.setBackground(Color.white);
					if ( value != scalingFactor ) {
						environmentChangeInProgress = true;
						changeInProgress = true;
					}
					scalingFactor = value;
					txtScalingFactor = source.getText();
					updateStatusMessage();
				}
        	} catch ( ParseException pe ) {
			   	source.setText("");
			   	displayError(source, str.toString());
			   	source.setBackground(Color.red);
        	} catch ( NumberFormatException pe ) {
			   	source.setText("");
			   	displayError(source, "Value must be between 1.0 and " + szUpperLimit);
			   	source.setBackground(Color.red);
        	}
		}
	}
}

/**
 * This object handles the menu item events.
 */
class MenuItemListener implements ActionListener {
	@SuppressWarnings("unused")
	@Override
	public void actionPerformed(ActionEvent e) {
		// Disables this window while the logo window is open and enables it again when that window
		// closes.
		if (e.getActionCommand().equals("miPI")) {
    		LogoWindow lw = new ZPCRLogoWindow(study,
    										   centerPointOfScreen(getGraphicsConfiguration()));
    		setEnabled(false);
    		lw.addWindowListener(new WindowAdapter() {
    			@Override
				public void windowClosed(WindowEvent e) {
    				setEnabled(true);
    			}
    		});
		}
	}
}

/**
 * This object handles the scaling metric selection events.
 */
class ComboboxItemListener implements ItemListener {
	@Override
	public void itemStateChanged(ItemEvent e) {
        // Only SELECTED events count; because the combo is editable, typed text also arrives here.
        if ( e.getItemSelectable() == cbScalingMetric ) {
 	 	   if ( e.getStateChange() == ItemEvent.SELECTED ) {
 	 		   try {
	 	 		   metric = (String) cbScalingMetric.getSelectedItem();
	 	 		   metric = metric.equals("") ? "ITRR" : metric;
 	 		   } catch ( Exception ex ) {
 	 			   System.out.println("Exception caught #1231\n" + ex);
 	 			   // Fallback for a selected item that is not a String: its label text is used as
 	 			   // the metric.
 	 			   JLabel jl = (JLabel)cbScalingMetric.getSelectedItem();
 	 			   metric = jl.getText();
 	 		   }
 	 	       // An entry longer than 15 characters is cut to its first 15. A 16-character entry
 	 	       // keeps 15 characters, while a 15-character entry stays whole. Empty text becomes
 	 	       // "ITRR".
 	 	       metric = metric.length() > 15 ? metric.substring(0,15) : metric;
 	           // A metric selection made while the window is being built does not count as a user
 	           // change, so closing later does not ask for confirmation.
 	           changeInProgress = !initializationInProgress;
 	           environmentChangeInProgress = true;
 	           updateStatusMessage();
	  	   }
	    }
	}
}

/**
 * This object handles the check box events.
 */
class CheckBoxListener implements ActionListener {
	@Override
	public void actionPerformed(ActionEvent e) {
		// Ticking the preferences box only raises the commit flag; the file is written on Return.
		if (e.getActionCommand().equals("cbUpdatePreferences")) {
			environmentChangeInProgress = true;
		} else if (e.getActionCommand().equals("cbUseProvisionalRefCPU")) {
			// The provisional checkbox and the restore button exclude each other: ticking disables
			// the button and unticking enables it. The status text changes to say which mode is
			// active.
			if ( cbUseProvisionalRefCPU.isSelected() ) {
				useProvisionalRefCPU = true;
				pbDisplayRefCPUSettings.setEnabled(false);
				updateStatusMessage();
			} else {
				useProvisionalRefCPU = false;
				pbDisplayRefCPUSettings.setEnabled(true);
				updateStatusMessage();
			}
		}
	}
}

/**
 * Return the Reference-CPU model ComboBox property value.
 * @return JComboBox
 */
private JComboBox<String> getRefCPUComboBox() {
	if (cbRefCPUModel == null) {
		try {
			// If the stored global processor is not a valid LPAR reference, study defaults are
			// loaded first so the list below uses their family key. This needs cbFamilyNames to
			// exist already. The entry field and metric combo do not exist yet and pick up
			// txtScalingFactor and metric when created.
			if ( lsprView == 10 && 
				!rd.validLPARRefProcessor(tableView) )
				populateInitialDefaults();
			// Same list choice as the speed-class handler: MI lists for views 2 to 4, LPAR list
			// for view 10, SI list otherwise.
			List<String> refs = lsprView == 2 ||
							    lsprView == 3 ||
							    lsprView == 4 ?
							    processors.getMIRefProcessorListByFamilyKey(familyKey) :
							    lsprView == 10 ?
							    processors.getLPARRefProcessorListByFamilyKey(familyKey) :
							    processors.getSIRefProcessorListByFamilyKey(familyKey,tableView,lsprView);
			cbRefCPUModel = new JComboBox<String>(refs.toArray(new String[0]));
	        // Selected before the listener is attached, so no handler runs. A name not in the list
	        // is ignored by a non-editable combo.
	        cbRefCPUModel.setSelectedItem(refCPU);
	        cbRefCPUModel.setMaximumRowCount(15);
			cbRefCPUModel.setPreferredSize(new Dimension(150, 20));
			cbRefCPUModel.setRenderer(new CenterAlignedListCell());
			cbRefCPUModel.setActionCommand("cbRefCPU");
			cbRefCPUModel.addActionListener(new ComboboxListener());
            // No effect during building, because the entry field and status label are still null.
            updateStatusMessage();
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return cbRefCPUModel;
}

/**
 * Return the Hardware Model Family Name Combo Box property value.
 * @return JComboBox
 */
private JComboBox<String> getFamilyNames() {
	if (cbFamilyNames == null) {
		try {
			// View 10 offers LPAR family headers, other views the standard ones; the passed
			// processor's family abbreviation is preselected.
			ProcessorDetail ref = processors.findProcessor(refCPU);
			cbFamilyNames = new JComboBox<String>(lsprView == 10 ?
							          			  FamilyKeys.getLPARReferenceProcessorFamilyHeaders() :
					                              FamilyKeys.getReferenceProcessorFamilyHeaders());
            cbFamilyNames.setSelectedItem(FamilyKeys.findFamilyAbbrNameByKey(Integer.toString(ref.getFamilyKey())));
            cbFamilyNames.setMinimumSize(new Dimension(120, 20));
			cbFamilyNames.setPreferredSize(new Dimension(120, 20));
			cbFamilyNames.setRenderer(new CenterAlignedListCell());
			cbFamilyNames.setActionCommand("cbFamilyNames");
			cbFamilyNames.addActionListener(new ComboboxListener());
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return cbFamilyNames;
}

/**
 * Return the familySpeedClasses ComboBox property value.
 * @return JComboBox
 */
private JComboBox<String> getSpeedClass() {
	if (cbSpeedClass == null) {
		try {
			// Needs cbFamilyNames built and selected first; the capacity panel builds the family
			// combo before this one.
			cbSpeedClass = new JComboBox<String>(FamilyKeys.familySpeedClassesForRefCPU(cbFamilyNames.getSelectedItem().toString()));
			cbSpeedClass.setSelectedItem(0);
			cbSpeedClass.setMinimumSize(new Dimension(120, 20));
			cbSpeedClass.setPreferredSize(new Dimension(120, 20));
			cbSpeedClass.setActionCommand("cbSpeedClass");
			cbSpeedClass.addActionListener(new ComboboxListener());
			cbSpeedClass.setRenderer(new CenterAlignedListCell());
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return cbSpeedClass;
}

/**
 * Return the RefCPUWindowPane JPanel property value.
 * @return JPanel
 */
private JPanel getRefCPUWindowPane() {
	if (refCPUWindowPane == null) {
		try {
			// The field is assigned before the nested getRefCPUWindowPane calls, so they return it
			// instead of recursing; every getter here relies on the same pattern.
			refCPUWindowPane = new JPanel();
			refCPUWindowPane.setLayout(new java.awt.BorderLayout());
			getRefCPUWindowPane().add(getToolBarPanel(), java.awt.BorderLayout.NORTH);
			getRefCPUWindowPane().add(getMiddlePanel(), java.awt.BorderLayout.CENTER);
			getRefCPUWindowPane().add(getBottomPanel(), java.awt.BorderLayout.SOUTH);
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return refCPUWindowPane;
}

/**
 * Return the toolBarPanel property value.
 * @return JPanel
 */
private JPanel getToolBarPanel() {
	if (toolBarPanel == null) {
		try {
			toolBarPanel = new JPanel();
			toolBarPanel.setLayout(new GridBagLayout());
			toolBarPanel.setBackground(PCRDefaults.backgroundColor);
	        java.awt.GridBagConstraints constraints = new java.awt.GridBagConstraints();
	        constraints.gridx = 0; constraints.gridy = 0;
	        constraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraints.weightx = .9;
	        getToolBarPanel().add(getToolBar(), constraints);
	        // The version label is added on the right only when the study asks for it.
	        if (study.displayZPCRVersion()){
		        constraints.gridx = 1; constraints.gridy = 0;
				constraints.anchor = GridBagConstraints.EAST;
				constraints.fill = java.awt.GridBagConstraints.NONE;
				constraints.insets = new java.awt.Insets(0, 0, 0, 8);
	            constraints.weightx = .1;
		        getToolBarPanel().add(getVersion(), constraints);
	        }
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return toolBarPanel;
}

/**
 * Return the toolBar property value.
 * @return JToolBar
 */
private JToolBar getToolBar() {
	if (toolBar == null) {
		try {
			toolBar = new JToolBar("zPCR - Tool bar");
			toolBar.setFloatable(false);
            toolBar.add(getReturnButton());
		    toolBar.add(getCancelButton());
		    toolBar.add(getHelpButton());
			toolBar.setBackground(backgroundColor);
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return toolBar;
}

/**
 * Return the titlePanel property value.
 * @return JPanel
 */
private JPanel getTitlePanel() {
	if (titlePanel == null) {
		try {
			CPSData cpsData = study.getCPSData();
			titlePanel = new JPanel();
			titlePanel.setBackground(backgroundColor);
			titlePanel.setLayout(new GridBagLayout());
	        GridBagConstraints constraints = new GridBagConstraints();
	        int gridy = 0;
			constraints.anchor = GridBagConstraints.CENTER;
			constraints.fill = GridBagConstraints.NONE;
			// The confidential label appears only when the CPS data says so; the row counter still
			// advances so the other rows keep their positions.
			if ( cpsData.isIBMConfidential() ){
				constraints.gridx = 0; constraints.gridy = gridy;
				constraints.insets = new Insets(0, 4, 5, 4);
				getTitlePanel().add(getConfidential(), constraints);
			}
			gridy++;
			constraints.gridx = 0; constraints.gridy = gridy;
			constraints.insets = new Insets(1, 4, 0, 4);
			getTitlePanel().add(gettxtTableView(), constraints);
			gridy++;
			constraints.gridx = 0; constraints.gridy = gridy;
			constraints.insets = new Insets(1, 4, 0, 4);
			getTitlePanel().add(getStudyID(), constraints);
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return titlePanel;
}

/**
 * Return the bottomPanel property value.
 * @return JPanel
 */
private JPanel getBottomPanel() {
	if (bottomPanel == null) {
		try {
			bottomPanel = new JPanel();
			bottomPanel.setBackground(backgroundColor);
			bottomPanel.setLayout(new java.awt.BorderLayout());
			getBottomPanel().add(getButtonPanel2(), java.awt.BorderLayout.NORTH);
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return bottomPanel;
}

/**
 * Return the buttonPanel property value.
 * @return JPanel 
 */
private JPanel getButtonPanel() {
	if (buttonPanel == null) {
		try {
			// Typical, Startup and Default row used by the alternative-settings panel, which
			// exists only in view 10.
			buttonPanel = new JPanel();
			buttonPanel.setLayout(new BoxLayout(getButtonPanel(), BoxLayout.X_AXIS));
			buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 5, 5, 10));
			buttonPanel.setBackground(PCRDefaults.yellowBackground);
		    getButtonPanel().add(getpbTypical(), getpbTypical().getName());
		    getButtonPanel().add(Box.createRigidArea(new Dimension(20, 0)));
		    getButtonPanel().add(getpbStartupSetting(), getpbStartupSetting().getName());
		    getButtonPanel().add(Box.createRigidArea(new Dimension(20, 0)));
		    getButtonPanel().add(getpbDefault(), getpbDefault().getName());
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return buttonPanel;
}

/**
 * Return the refCPUButtonPanel property value.
 * @return JPanel
 */
private JPanel getButtonPanel2() {
	if (buttonPanel2 == null) {
		try {
			buttonPanel2 = new JPanel();
			buttonPanel2.setLayout(new BoxLayout(getButtonPanel2(), BoxLayout.X_AXIS));
			buttonPanel2.setBorder(BorderFactory.createEmptyBorder(5, 20, 10, 4));
			buttonPanel2.setBackground(backgroundColor);
			// View 10 shows the preferences checkbox. Other views show the provisional checkbox
			// and restore button, or in the exception view the Typical and Default buttons.
			if ( lsprView == 10 ) {
				getButtonPanel2().add(getcbUpdatePreferences(), getcbUpdatePreferences().getName());
			} else if ( !exceptionView ) {
				getButtonPanel2().add(getcbUseProvisionalRefCPU(), getcbUseProvisionalRefCPU().getName());
				getButtonPanel2().add(Box.createRigidArea(new Dimension(10, 0)));
				getButtonPanel2().add(getpbDisplayRefCPUSettings(), getpbDisplayRefCPUSettings().getName());
			} else {
			    getButtonPanel2().add(getpbTypical(), getpbTypical().getName());
			    getButtonPanel2().add(Box.createRigidArea(new Dimension(20, 0)));
			    getButtonPanel2().add(getpbDefault(), getpbDefault().getName());
			}	
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return buttonPanel2;
}

/**
 * Return the Scaling_Factor TextField property value.
 * @return JTextField
 */
private javax.swing.JTextField getefScalingFactor() {
	if (efScalingFactor == null) {
		try {
			efScalingFactor = new javax.swing.JTextField();
			// The name appears in the error dialog, and both focus loss and Enter validate the
			// entry.
			efScalingFactor.setName("Scaling Factor");
			efScalingFactor.setMinimumSize(new Dimension(100, 20));
			efScalingFactor.setPreferredSize(new Dimension(100, 20));
			efScalingFactor.setHorizontalAlignment(SwingConstants.CENTER);
			efScalingFactor.setText(txtScalingFactor);
			efScalingFactor.setActionCommand("efScalingFactor");
			efScalingFactor.addFocusListener(new RefCPUWindow.EntryFieldListener());
			efScalingFactor.addActionListener(new RefCPUWindow.EntryKeyListener());
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return efScalingFactor;
}

/**
 * Return the Scaling_Metric ComboBox property value.
 * @return JComboBox
 */
private JComboBox<String> getcbScalingMetric() {
	if (cbScalingMetric == null) {
		try {
			// Preset metrics; the combo is editable, so any other text can be typed.
			String[] metrics = {"ITRR","MIPS","PCI","Capacity Index"};
			cbScalingMetric = new JComboBox<String>(metrics);
			cbScalingMetric.setRenderer(new CenterAlignedListCell());
			cbScalingMetric.setEditable(true);
			cbScalingMetric.setMinimumSize(new Dimension(100, 20));
			cbScalingMetric.setPreferredSize(new Dimension(100, 20));
			// The listener is attached before the metric is selected, so a selection that changes
			// the item reaches the handler, which leaves changeInProgress false during building.
			cbScalingMetric.addItemListener(new RefCPUWindow.ComboboxItemListener());
			cbScalingMetric.putClientProperty("JComboBox.lightweightKeyboardNavigation","Lightweight");
			cbScalingMetric.setSelectedItem(metric);
			// Centres typed text in the editor to match the centred list.
			ComboBoxEditor ce = cbScalingMetric.getEditor();
			Component editorComponent = ce.getEditorComponent();
			if (editorComponent instanceof JTextField) {
				JTextField textField = (JTextField) editorComponent;
				textField.setHorizontalAlignment(SwingConstants.CENTER);
			}
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return cbScalingMetric;
}

/**
 * Return the JFrameContentPane property value.
 * @return JPanel
 */
private JPanel getJFrameContentPane() {
	if (jFrameContentPane == null) {
		try {
			jFrameContentPane = new JPanel();
			jFrameContentPane.setLayout(new BorderLayout());
			// The window pane is built before the status bar, so efScalingFactor exists when the
			// status label first computes its text.
			getJFrameContentPane().add(getRefCPUWindowPane(), java.awt.BorderLayout.CENTER);
			getJFrameContentPane().add(getStatusBarPane(), java.awt.BorderLayout.SOUTH);
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return jFrameContentPane;
}

/**
 * Return the middlePanel JPanel property value.
 * @return JPanel
 */
private JPanel getMiddlePanel() {
	if (middlePanel == null) {
		try {
			middlePanel = new JPanel();
			middlePanel.setBackground(backgroundColor);
			middlePanel.setLayout(new GridBagLayout());
			middlePanel.setBorder(BorderFactory.createEmptyBorder(5, 15, 5, 15));
	        GridBagConstraints constraints = new GridBagConstraints();
	        int gridy = 0;
			constraints.anchor = GridBagConstraints.CENTER;
			constraints.fill = GridBagConstraints.NONE;
			constraints.insets = new Insets(4, 4, 4, 4);
			constraints.gridx = 0; constraints.gridy = gridy;
			constraints.gridwidth = 2;
			getMiddlePanel().add(getTitlePanel(), constraints); gridy++;
			constraints.gridx = 0; constraints.gridy = gridy;
			constraints.anchor = GridBagConstraints.CENTER;
			constraints.fill = GridBagConstraints.HORIZONTAL;
			constraints.insets = new Insets(4, 4, 4, 4);
			constraints.gridwidth = 2;
			getMiddlePanel().add(getCapacityAssumptionPanel(), constraints); gridy++;
			// The alternative-settings panel, and with it the Startup button, is built only in
			// view 10.
			if ( lsprView == 10 ) { 
				constraints.gridx = 0; constraints.gridy = gridy;
				constraints.anchor = GridBagConstraints.CENTER;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.insets = new Insets(4, 4, 4, 4);
				constraints.gridwidth = 2;
				getMiddlePanel().add(getAlternativeSettingsPanel(), constraints);
			}
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return middlePanel;
}

/**
 * Return the capacityAssumptionPanel property value.
 * @return JPanel
 */
private JPanel getCapacityAssumptionPanel() {
	if (capacityAssumptionPanel == null) {
		try {
			Border blackLine = BorderFactory.createLineBorder(Color.black);
			capacityAssumptionPanel = new JPanel();
			capacityAssumptionPanel.setBackground(backgroundColor);
			capacityAssumptionPanel.setLayout(new BorderLayout());
			capacityAssumptionPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(blackLine, "Processor Model and Capacity Assumption", TitledBorder.LEFT, TitledBorder.TOP), BorderFactory.createEmptyBorder(0, 0, 0, 0)));
			getCapacityAssumptionPanel().add(getCapacityAssumptionComponentPanel(), java.awt.BorderLayout.CENTER);
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return capacityAssumptionPanel;
}

/**
 * Return the capacityAssumptionComponentPanel property value.
 * @return JPanel
 */
private JPanel getCapacityAssumptionComponentPanel() {
	if (capacityAssumptionComponentPanel == null) {
		try {
			capacityAssumptionComponentPanel = new JPanel();
			capacityAssumptionComponentPanel.setBackground(PCRDefaults.yellowBackground);
			capacityAssumptionComponentPanel.setLayout(new GridBagLayout());
	        GridBagConstraints constraints = new GridBagConstraints();
			constraints.anchor = GridBagConstraints.CENTER;
			constraints.fill = GridBagConstraints.NONE;
			constraints.insets = new Insets(4, 4, 4, 4);
			constraints.gridx = 0; constraints.gridy = 0;
			capacityAssumptionComponentPanel.add(new JLabel("Family"), constraints);
			constraints.gridx++;
			capacityAssumptionComponentPanel.add(new JLabel("Speed Class"), constraints);
			constraints.gridx++;
			capacityAssumptionComponentPanel.add(new JLabel("z/OS Model"), constraints);
			constraints.gridx = 0; constraints.gridy++;
			// Built in this order because the speed-class combo reads the family selection and the
			// model combo may select a family through populateInitialDefaults.
			capacityAssumptionComponentPanel.add(getFamilyNames(), constraints);
			constraints.gridx++;
			capacityAssumptionComponentPanel.add(getSpeedClass(), constraints);
			constraints.gridx++;
			capacityAssumptionComponentPanel.add(getRefCPUComboBox(), constraints);
			constraints.gridx = 0; constraints.gridy++;
			constraints.gridwidth = 3;
			JPanel tempPanel = new JPanel();
			tempPanel.setBackground(PCRDefaults.yellowBackground);
			tempPanel.setLayout(new GridBagLayout());
			constraints.fill = GridBagConstraints.HORIZONTAL;
			// A nested panel spanning all three columns holds the factor and metric; the same
			// constraints object is reset for its inner grid.
			capacityAssumptionComponentPanel.add(tempPanel, constraints);
			constraints.gridx = 0; constraints.gridy = 0;
			constraints.gridwidth = 1;
			tempPanel.add(new JLabel("Scaling-Factor",SwingConstants.CENTER), constraints);
			constraints.gridx++;
			tempPanel.add(new JLabel("Scaling-Metric",SwingConstants.CENTER), constraints);
			constraints.gridx = 0; constraints.gridy++;
			tempPanel.add(getefScalingFactor(), constraints);
			constraints.gridx++;
			tempPanel.add(getcbScalingMetric(), constraints);
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return capacityAssumptionComponentPanel;
}

/**
 * Return the alternativeSettingsPanel property value.
 * @return JPanel
 */
private JPanel getAlternativeSettingsPanel() {
	if (alternativeSettingsPanel == null) {
		try {
			Border blackLine = BorderFactory.createLineBorder(Color.black);
			alternativeSettingsPanel = new JPanel();
			alternativeSettingsPanel.setBackground(backgroundColor);
			alternativeSettingsPanel.setLayout(new BorderLayout());
			alternativeSettingsPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(blackLine, "Some Alternative Settings", TitledBorder.LEFT, TitledBorder.TOP), BorderFactory.createEmptyBorder(0, 0, 0, 0)));
			getAlternativeSettingsPanel().add(getAlternativeSettingsComponentPanel(), java.awt.BorderLayout.CENTER);
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return alternativeSettingsPanel;
}

/**
 * Return the alternativeSettingsComponentPanel property value.
 * @return JPanel
 */
private JPanel getAlternativeSettingsComponentPanel() {
	if (alternativeSettingsComponentPanel == null) {
		try {
			alternativeSettingsComponentPanel = new JPanel();
			alternativeSettingsComponentPanel.setBackground(PCRDefaults.yellowBackground);
			alternativeSettingsComponentPanel.setLayout(new GridBagLayout());
	        GridBagConstraints constraints = new GridBagConstraints();
	        int gridy = 0;
			constraints.gridx = 0; constraints.gridy = gridy;
			constraints.anchor = GridBagConstraints.CENTER;
			constraints.fill = GridBagConstraints.NONE;
			getAlternativeSettingsComponentPanel().add(getButtonPanel(), constraints);
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return alternativeSettingsComponentPanel;
}

/**
 * Return the Startup JButton property value.
 * @return JButton
 */
private JButton getpbStartupSetting() {
	if (pbStartupSetting == null) {
		try {
			pbStartupSetting = new javax.swing.JButton();
			pbStartupSetting.setBackground(PCRDefaults.yellowBackground);
			pbStartupSetting.setText("Startup");
			pbStartupSetting.setActionCommand("pbStartupSetting");
			pbStartupSetting.setMnemonic('c');
			// Its enabled state is set in initialize once startup properties are checked.
			pbStartupSetting.addActionListener(new RefCPUWindow.ButtonListener());
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return pbStartupSetting;
}

/**
 * Return the Default JButton property value.
 * @return JButton
 */
private JButton getpbDefault() {
	if (pbDefault == null) {
		try {
			pbDefault = new javax.swing.JButton();
			pbDefault.setBackground(PCRDefaults.yellowBackground);
			pbDefault.setText("Default");
			pbDefault.setActionCommand("pbDefault");
			pbDefault.setMnemonic('d');
			pbDefault.addActionListener(new RefCPUWindow.ButtonListener());
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return pbDefault;
}

/**
 * Return the Typical JButton property value.
 * @return JButton
 */
private JButton getpbTypical() {
	if (pbTypical == null) {
		try {
			pbTypical = new javax.swing.JButton();
			pbTypical.setBackground(PCRDefaults.yellowBackground);
			pbTypical.setText("Typical");
			pbTypical.setActionCommand("pbTypical");
			pbTypical.setMnemonic('t');
			pbTypical.addActionListener(new RefCPUWindow.ButtonListener());
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return pbTypical;
}

/**
 * Return the Restore Global JButton property value.
 * @return JButton
 */
private JButton getpbDisplayRefCPUSettings() {
	if (pbDisplayRefCPUSettings == null) {
		try {
			pbDisplayRefCPUSettings = new JButton();
			pbDisplayRefCPUSettings.setBackground(PCRDefaults.backgroundColor);
			pbDisplayRefCPUSettings.setText("Restore Normal Reference-CPU");
			pbDisplayRefCPUSettings.setActionCommand("pbDisplayRefCPUSettings");
			pbDisplayRefCPUSettings.setMnemonic('t');
			pbDisplayRefCPUSettings.addActionListener(new RefCPUWindow.ButtonListener());
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return pbDisplayRefCPUSettings;
}

/**
 * Return the update preferences CheckBox property value.
 * @return JCheckBox
 */
private javax.swing.JCheckBox getcbUpdatePreferences() {
	if (cbUpdatePreferences == null) {
		try {
			cbUpdatePreferences = new javax.swing.JCheckBox();
			cbUpdatePreferences.setText("Update zPCR Startup Preferences on Return");
			cbUpdatePreferences.setBackground(backgroundColor);
			cbUpdatePreferences.setActionCommand("cbUpdatePreferences");
			cbUpdatePreferences.addActionListener(new RefCPUWindow.CheckBoxListener());
			// Enabled only for table view 0, when a properties file exists, and outside
			// customization.
			cbUpdatePreferences.setEnabled(tableView == 0 && study.propertiesFileExists() && !customizationInProgress);
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return cbUpdatePreferences;
}

/**
 * Return the useProvisionalRefCPU CheckBox property value.
 * @return JCheckBox
 */
private javax.swing.JCheckBox getcbUseProvisionalRefCPU() {
	if (cbUseProvisionalRefCPU == null) {
		try {
			cbUseProvisionalRefCPU = new javax.swing.JCheckBox();
			cbUseProvisionalRefCPU.setText("Activate Provisional Reference-CPU on Return");
			cbUseProvisionalRefCPU.setBackground(backgroundColor);
			cbUseProvisionalRefCPU.setActionCommand("cbUseProvisionalRefCPU");
			cbUseProvisionalRefCPU.addActionListener(new RefCPUWindow.CheckBoxListener());
			cbUseProvisionalRefCPU.setEnabled(true);
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return cbUseProvisionalRefCPU;
}

/**
 * Return the Return JButton property value.
 * @return JButton
 */
private JButton getReturnButton() {
	if (returnButton == null) {
		try {
			returnButton = new JButton();
			returnButton.setIcon(new ImageIcon(this.getClass().getResource("/Return.png")));
			returnButton.setText("");
			returnButton.setBackground(backgroundColor);
			returnButton.setMargin(new Insets(0, 0, 0, 0));
			returnButton.setVerticalTextPosition(SwingConstants.BOTTOM);
			returnButton.setToolTipText("Return");
			returnButton.setActionCommand("Return");
			returnButton.addActionListener(new RefCPUWindow.ButtonListener());
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return returnButton;
}

/**
 * Return the helpButton property value.
 * @return JButton
 */
private JButton getHelpButton() {
	if (helpButton == null) {
		try {
			helpButton = new JButton();
			// No action listener is added here; enableHelpComponents attaches the help action.
			helpButton.setIcon(new ImageIcon(this.getClass().getResource("/Help.png")));
			helpButton.setText("");
			helpButton.setBackground(backgroundColor);
			helpButton.setMargin(new Insets(0, 0, 0, 0));
			helpButton.setVerticalTextPosition(SwingConstants.BOTTOM);
			helpButton.setToolTipText("Context sensitive help");
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return helpButton;
}

/**
 * Return the Cancel property value.
 * @return JButton
 */
private JButton getCancelButton() {
	if (cancelButton == null) {
		try {
			cancelButton = new javax.swing.JButton();
			cancelButton.setIcon(new ImageIcon(this.getClass().getResource("/Cancel.png")));
			cancelButton.setText("");
			cancelButton.setBackground(backgroundColor);
			cancelButton.setMargin(new Insets(0, 0, 0, 0));
			cancelButton.setVerticalTextPosition(SwingConstants.BOTTOM);
			cancelButton.setVerticalTextPosition(SwingConstants.BOTTOM);
			cancelButton.setToolTipText("Cancel");
			cancelButton.setActionCommand("pbCancel");
			cancelButton.addActionListener(new RefCPUWindow.ButtonListener());
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return cancelButton;
}

/**
 * Return the statusBarPane property value.
 * @return JPanel
 */
private JPanel getStatusBarPane() {
	if (statusBarPane == null) {
		try {
			statusBarPane = new JPanel();
			statusBarPane.setBackground(Color.white);
			statusBarPane.setLayout(new java.awt.BorderLayout());
			getStatusBarPane().add(getStatusMsg(), java.awt.BorderLayout.CENTER);
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return statusBarPane;
}

/**
 * Return the statusMsgArea property value.
 * @return JLabel
 */
private JLabel getStatusMsg() {
	if (txtStatusMsg == null) {
		try {
			txtStatusMsg = new JLabel();
			txtStatusMsg.setBorder(BorderFactory.createLoweredBevelBorder());
			// First status text is computed here from the entry field built earlier.
			txtStatusMsg.setText(getMsgText());
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return txtStatusMsg;
}

/**
 * Get the LSPR version name of the active table view.
 * 
 */
private String gettxtLSPRVersion(){
	TableViews tableViews = zPCRWindowManager.getSingleton().tableViews(); 
	// Keeps only the first space-separated word of the version name; a blank name makes nextToken
	// throw, which the caller's catch passes to handleException.
	StringTokenizer tok = new StringTokenizer(tableViews.getLSPRVersionNameForGraphs(),
											  " ");
	return tok.nextToken();
}

/**
 * Return the txt_Confidential value.
 * @return JLabel
 */
private JLabel getConfidential() {
	if (txtConfidential == null) {
		StringBuffer str = new StringBuffer();
		str.append("<html><b><font color=red size=+0>");
		try {
			txtConfidential = new JLabel();
			str.append("IBM Confidential");
			txtConfidential.setBackground(PCRDefaults.backgroundColor);
			str.append("</b></font></html>");
			txtConfidential.setText(str.toString());
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return txtConfidential;
}

/**
 * Get the view for the table used for this analysis.
 * 
 */
private JLabel gettxtTableView() {
	if (txtTableView == null) {
		StringBuffer str = new StringBuffer();
		try {
			txtTableView = new JLabel();
			str.append("<html><font size=+0><center><b><u>");
			// Heading, table description and rule line all depend on whether this is the global
			// view or an SI or MI table view.
			str.append(lsprView == 10 ? "Reference-CPU" : "Provisional Reference-CPU");
			str.append("</u></b><br><b>");
			str.append(lsprView == 10 ?
					   "zPCR Global Setting" : 
						lsprView == 2 ||
						lsprView == 3 ||
						lsprView == 4 ?
					    gettxtLSPRVersion() + " Multi-Image LSPR Processor Capacity Ratios Table" :
						gettxtLSPRVersion() + " Single-Image LSPR Processor Capacity Ratios Table");
			str.append("</b><br>");
			str.append(lsprView == 10 ?
					   "<font size=-1 color=blue>Only 1-way GP processor models are allowed" :
				       "<font size=-1 color=blue>Any GP processor model in the LSPR table is allowed");
			str.append("</br></center></font></html>");
			txtTableView.setText(str.toString());
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return txtTableView;
}

/**
 * Build the status message describing the current Reference-CPU setting.
 * 
 */
private String getMsgText() {

	CPSData cpsData = study.getCPSData();
	StringBuffer str = new StringBuffer();
	// The MI figure is the entered factor times the study's MI scaling factor; for example, entry
	// 2.0 with 0.9 gives 1.8.
	float adjustment = cpsData.getMIScalingFactor();
	float miScalingFactor = 1F;
	// This local shadows the field, so the message reflects the text in the entry field. If
	// parsing fails on the first call, both locals stay at 1.
	float scalingFactor = 1F;
	boolean done = false;
    try {
    	miScalingFactor = CFloat.toFloat(efScalingFactor.getText()) *
    					  adjustment;
    	scalingFactor = CFloat.toFloat(efScalingFactor.getText());
    } catch ( ParseException pe )  {
        pe.printStackTrace();
    }
	// Three cases: the reference is not in the active table (note, then capacity lines); a
	// provisional view with no mode chosen (instructions only); otherwise capacity lines only.
	if ( !validInView &&
		 lsprView != 10 ) {
		str.append("<html><font size=-1 color=blue>");
		str.append("&#8194;Note: The current Reference-CPU setting = ");
		str.append(rd.processorName());
		str.append("<br>");
		str.append("&#8194;&#8194;This processor is not included in the active LSPR table");
		str.append("<br>");
		str.append("&#8194;&#8194;The provisional default provided may be changed to any model in the table");
		str.append("<br>");
	} else if ( lsprView != 10 &&
		        !useProvisionalRefCPU && !globalSettingsInEffect ) {
		str.append("<html><font size=-1 color=blue>");
		str.append("&#8194;Select the \"Activate Provisional Reference-CPU on Return\" checkbox or <br>");
		str.append("&#8194;click the \"Restore Normal Reference-CPU\" button to make changes on Return.");
		// done suppresses the capacity lines, because nothing is committed until a mode is chosen.
		done = true;
	} else
		str.append("<html>");
	if (!done) {
		str.append("<font size=-1 color=red>");
		str.append("&#8194;Capacity results will be relative to a ");
		str.append(newReference);
		// Models whose name starts with "2817" get the extra phrase.
		if (newReference.startsWith("2817"))
			str.append(" at Full Power");
		if ( lsprView == 10 ){
			str.append("<br>&#8194;&#8194;SI capacity is ");
			str.append(rd.formatEFTextString(scalingFactor));
			// The metric follows the number when it is longer than one character and does not
			// start with "{IT"; "MIPS" gives "  MIPS" and "ITRR" also appears.
			str.append(metric.length() > 1 && !metric.startsWith("{IT") ? "  " + metric : "");
			str.append(", for a 1-partition configuration");
			str.append("<br>&#8194;&#8194;MI capacity is ");
			str.append(rd.formatEFTextString(miScalingFactor));
			str.append(metric.length() > 1 && !metric.startsWith("{IT") ? "  " + metric : "");
			str.append(", for a 5-partition configuration");
		} else if ( lsprView == 2 ||
					lsprView == 3 ||
					lsprView == 4 ){
			str.append("<br>&#8194;&#8194;MI table capacity is ");
			str.append(rd.formatEFTextString(scalingFactor));
			str.append(metric.length() > 1 && !metric.startsWith("{IT") ? "  " + metric : "");
			str.append(", for a multi-partition configuration&#8194;");
			str.append("<br>&#8194;&#8194;SI table capacity is not affected");
			// Provisional settings warn that they last only while the table is open; restored
			// global values do not.
			if (!globalSettingsInEffect)
				str.append("<br><font color=blue>&#8194;This setting will be discarded when the MI LSPR table is closed</font>");
		} else{
			str.append("<br>&#8194;&#8194;SI capacity is ");
			str.append(rd.formatEFTextString(scalingFactor));
			str.append(metric.length() > 1 && !metric.startsWith("{IT") ? "  " + metric : "");
			str.append(", for a 1-partition configuration");
			str.append("<br>&#8194;&#8194;MI table capacity is not affected");
			if (!globalSettingsInEffect)
				str.append("<br><font color=blue>&#8194;This setting will be discarded when the SI LSPR table is closed</font>");
		}
	}
	str.append("</font></html>");
	return str.toString();
}

/**
 * Return the studyID value.
 * @return JLabel
 */
private JLabel getStudyID() {
	if (txtStudyID == null) {
		try {
        	StringBuffer str = new StringBuffer();
            String studyID   = study.studyID();
			txtStudyID = new JLabel();
			str.append("Study ID: ");
			// Falls back to "Not specified" when the study has no ID.
			str.append(studyID != null ?
					   studyID :
					   "Not specified");
			txtStudyID.setForeground(PCRDefaults.brown);
			txtStudyID.setText(str.toString());
		} catch (java.lang.Throwable exc) {
			handleException(exc);
		}
	}
	return txtStudyID;
}

/**
 * Handle all exceptions for this class.
 */

private void handleException(Throwable exception) {
 	// Every lazy getter sends its failures here, which can leave that component null or only
 	// partly configured.
 	new zPCRTrace(exception);
}

/**
 * Enable context help for this window.
 */
 @Override
protected void enableHelpComponents() {
	// The same topic goes to the F1 key and the help button: one topic for the global view, one
	// for the exception view and one for provisional views.
	broker.enableHelpKey(getRootPane(), 
						 lsprView == 10 ? 
						 "ReferenceCPU" :
						 exceptionView ? 
						 "LSPR_Table_Special_Condition" :
						 "Provisional_ReferenceCPU",
			             helpSet);
	broker.enableHelpOnButton(getHelpButton(),
							  lsprView == 10 ? 
							  "ReferenceCPU" :
							  exceptionView ? 
							  "LSPR_Table_Special_Condition" :
							  "Provisional_ReferenceCPU",
			                  helpSet);
}
/**
 * Update the zPCR Startup Preferences file.
 * 
 */
private void updateUserPreferences() {

	ZPCRProperties zpcr = ZPCRProperties.getSingleton();
    try {
	    // Reloads the file before writing the SI reference and current table view; any failure is
	    // dropped so Return still completes.
	    zpcr.loadPropertiesFile();
	    zpcr.updateSIRefProcessor();
	    zpcr.updateCurrentTableView();
    } catch ( Exception e ) {}
}

/**
 * Refresh the status message and resize the window.
 * 
 */
private void updateStatusMessage() {
	try {
	   // Does nothing until both the entry field and the status label exist, which makes early
	   // calls during building harmless. pack resizes the window to fit the new text.
	   if ( efScalingFactor  != null && txtStatusMsg != null ) {
			txtStatusMsg.setText(getMsgText());
			pack();
	   }
    } catch (Exception ex) {
   	 	ex.printStackTrace();
    }   
}

/**
 * Verify the current Reference-CPU environment.
 * 
 */
private boolean verifyCurrentEnvironment() {

	boolean rc = true;
	// No rescaling when no LPAR configuration exists or nothing changed. Configurations are
	// rescaled only when the processor is unchanged and the view is not 2, 3 or 4; a new processor
	// in any view, or an MI view, also passes through without rescaling.
	if ( (lpConfigurations.anyLPARConfigDefined() && nothingChanged() ) ||
		 (!lpConfigurations.anyLPARConfigDefined()) ) {
	} else if ( lpConfigurations.anyLPARConfigDefined() &&
				lsprView != 2 &&
				lsprView != 3 &&
				lsprView != 4 &&
				onlyScalingFactorChanged() ) {
		// Ratio of new to old factor; for example, old 1.0 and new 2.0 gives 2.0. A stored factor
		// of zero would give Infinity or NaN under float division.
		float ratio = scalingFactor /
				      rd.getScalingFactor();
		lpConfigurations.updateCurrentEnvironmentForAllConfigurations(ratio);
	}
	removeAllObservers();
	dispose();
	return rc;
}
/** 
 * Is this window we are about to exit the same as the one we entered?
 *
 */
 private boolean nothingChanged() {
 	// Exact float equality, so 1.0 and 1.00 match but 1.0 and 1.001 do not.
 	float siScalingFactor = rd.getScalingFactor();
 	return ( rd.processorName().equals(newReference) &&
             siScalingFactor == scalingFactor );
 }
/** 
 * Is the Reference-CPU unchanged, so that at most the scaling factor differs?
 *
 */
 private boolean onlyScalingFactorChanged() {
 	// Compares only the processor name; the factor check is left to nothingChanged in the caller.
 	return ( rd.processorName().equals(newReference) );
 }

/**
 * Set up the global setting of the Reference-CPU.
 * 
 */
private void globalSettings() {

	// This local shadows the field and reads the global slot, not the detail being edited.
	ReferenceProcessorDetail rd = (lsprView == 2 ||
            					   lsprView == 3 ||
            					   lsprView == 4) ?
					     		  processors.miReferenceProcessor(10) :
							      processors.siReferenceProcessor(10);
	ProcessorDetail refProcessor = processors.findProcessor(rd.processorName());
	String familyKey  = Integer.toString(refProcessor.getFamilyKey());
	String familyName = FamilyKeys.findFamilyAbbrNameByKey(familyKey);
	// The combos are set first, because their handlers reset the factor and metric and clear
	// globalSettingsInEffect; the values and the flag are written after them so they win.
	cbFamilyNames.setSelectedItem(familyName);
	cbRefCPUModel.setSelectedItem(refProcessor.getModel());
	scalingFactor = rd.getScalingFactor();
	txtScalingFactor = rd.scalingFactorText();
	metric = rd.getScalingMetric();
	efScalingFactor.setText(txtScalingFactor);
	efScalingFactor.setBackground(Color.white);
	cbScalingMetric.setSelectedItem(metric);
	environmentChangeInProgress = true;
	globalSettingsInEffect = true;
    updateStatusMessage();
}

/**
 * Default the Reference-CPU environment to what is appropriate to this study.
 * 
 */
private void populateInitialDefaults() {

	CPSData cpsData = study.getCPSData();
	// Overwrites the refCPU and familyKey fields, unlike populateDefaults, which uses locals.
	refCPU = cpsData.getSIRefCPU(lsprView,tableView);
	ProcessorDetail processor = processors.findProcessor(refCPU);
	familyKey = Integer.toString(processor.getFamilyKey());
	String familyName = FamilyKeys.findFamilyAbbrNameByKey(familyKey);
	// After building, this selection runs the family, speed-class and model chain; the values
	// below are assigned afterwards and replace the ones that chain set.
	cbFamilyNames.setSelectedItem(familyName);
	scalingFactor = cpsData.getSIScalingFactor(lsprView,tableView,typicalView);
	txtScalingFactor = cpsData.txtSIScalingFactor(lsprView,tableView,typicalView);
	metric = cpsData.getSIScalingMetric(lsprView,tableView,typicalView);
	newReference = refCPU;
	environmentChangeInProgress = true;	
	updateStatusMessage();
}

/**
 * Set the Reference-CPU environment from the study defaults and update the fields.
 * 
 */
private void populateDefaults(){

	CPSData cpsData = study.getCPSData();
	// Locals shadow the fields, so refCPU and familyKey keep their current values.
	String refCPU = cpsData.getSIRefCPU(lsprView,tableView);
	ProcessorDetail processor = processors.findProcessor(refCPU);
	String familyKey  = Integer.toString(processor.getFamilyKey());
	String familyName = FamilyKeys.findFamilyAbbrNameByKey(familyKey);
	cbFamilyNames.setSelectedItem(familyName);
	// The fields and controls are written after both combo selections, so the defaults replace
	// what the combo handlers reset.
	cbRefCPUModel.setSelectedItem(processor.getModel());
	scalingFactor = cpsData.getSIScalingFactor(lsprView,tableView,typicalView);
	txtScalingFactor = cpsData.txtSIScalingFactor(lsprView,tableView,typicalView);
	metric = cpsData.getSIScalingMetric(lsprView,tableView,typicalView);
	efScalingFactor.setText(txtScalingFactor);
	efScalingFactor.setBackground(Color.white);
	cbScalingMetric.setSelectedItem(metric);
	environmentChangeInProgress = true;	
	updateStatusMessage();
}

/**
 * Verify the startup properties were set up.
 * 
 */
private boolean startupPropertiesValid() {

	ReferenceProcessorDetail rd = (lsprView == 2 ||
            					   lsprView == 3 ||
            					   lsprView == 4) ?
					     		  processors.miReferenceProcessor(10) :
							      processors.siReferenceProcessor(10);
	boolean rc = false;
	// Reads the startup processor from the global slot. As a side effect, the familyKey field is
	// overwritten with its family.
	String refProcessor = rd.startupProcessorName();
	ProcessorDetail processor = processors.findProcessor(refProcessor);
	familyKey  = Integer.toString(processor.getFamilyKey());
	rc =  FamilyKeys.validSIFamilyKey(familyKey, tableView);
	return rc;
}

/**
 * Set up the Reference-CPU to the startup properties.
 * 
 */
private void populateStartupDefaults(){

	ReferenceProcessorDetail rd = (lsprView == 2 ||
            					   lsprView == 3 ||
            					   lsprView == 4) ?
					     		  processors.miReferenceProcessor(10) :
							      processors.siReferenceProcessor(10);
	// Startup values come from the global slot (10): MI in views 2 to 4, SI otherwise.
	float newScalingFactor = rd.startupScalingFactor();
	String newMetric = rd.getStartupScalingMetric();
	String refProcessor = rd.startupProcessorName();
	ProcessorDetail processor = processors.findProcessor(refProcessor);
	familyKey  = Integer.toString(processor.getFamilyKey());
	// This looks up the family's abbreviated name, as the other populate methods do.
	String familyName = FamilyKeys.findFamilyAbbrNameByKey(familyKey);
	cbFamilyNames.setSelectedItem(familyName);
	cbRefCPUModel.setSelectedItem(processor.getModel());
	scalingFactor = newScalingFactor;
	metric = newMetric;
	txtScalingFactor = rd.startupScalingFactorText();
	efScalingFactor.setText(txtScalingFactor);
	efScalingFactor.setBackground(Color.white);
	cbScalingMetric.setSelectedItem(metric);
	environmentChangeInProgress = true;
    updateStatusMessage();
}

/**
 * Update all other metric settings.
 * 
 */
private void copyOverMetrics() {

	// Called only in view 10, where rd is the global SI slot. It copies the metric and ITRR
	// decimals into the global MI slot and both temporary slots; factors are not copied.
	ReferenceProcessorDetail rdMI = processors.miReferenceProcessor(10);
	ReferenceProcessorDetail rdMIT = processors.miReferenceProcessor(12);
	ReferenceProcessorDetail rdSIT = processors.siReferenceProcessor(12);
	String metric = rd.getScalingMetric();
	int itrrDecimals = rd.itrrDecimals();
	rdMI.setITRRDecimals(itrrDecimals);
	rdMI.setScalingMetric(metric);
	rdMIT.setITRRDecimals(itrrDecimals);
	rdMIT.setScalingMetric(metric);
	rdSIT.setITRRDecimals(itrrDecimals);
	rdSIT.setScalingMetric(metric);
	
}

/**
 * Remove this window as listener from the study and the rd object.
 * 
 */
private void removeAllObservers() {
	
	// Called on every path that closes the window, including inside verifyCurrentEnvironment.
	study.deletePropertyChangeListener(this);
	rd.deletePropertyChangeListener(this);
}
/**
 * Reacts to scaling factor updates and study file name changes.
 */
@Override
public void propertyChange(PropertyChangeEvent evt) {

	String state = evt.getPropertyName();
	// A factor update on either the SI or MI side of rd reloads the factor and its text; two
	// spaces are appended to the displayed text.
	if ( state.equals("ReferenceProcessorDetail:siSFUpdated") ||
		 state.equals("ReferenceProcessorDetail:miSFUpdated")) {
		scalingFactor = rd.getScalingFactor();
	    efScalingFactor.setText(rd.scalingFactorText() + "  ");
	    updateStatusMessage();
    } else if ( state.equals("LPARConfig:studyFileName") ) {
		StringBuffer str = new StringBuffer();
		str.append("SI Reference-CPU [");
		str.append(sf.getStudyFileName());
		str.append("]");
 		setTitle(str.toString());
    } else if ( state.equals("LPARConfigurations:studyFileName")) ;
}
/**
 * This method displays an error message in case of an invalid input.
 * 
 * @param jt the invalid field
 * @param message the error message
 */
private void displayError(JTextField jt, String message) {
	// For example "Field Scaling Factor: " followed by the range text built by the caller.
	JOptionPane.showMessageDialog(this,"Field " + jt.getName() + ": "+ message,"zPCR - Invalid field", JOptionPane.WARNING_MESSAGE);
}

private void centerWindow() {
	// Needs the packed size to centre, so it runs after pack.
	setLocation(centerPointOfFrameOnScreen(gc,getBounds()));
	trackLocation();
	setResizable(false);
	// Escape asks for confirmation only when the user changed something; answering No keeps the
	// window open.
	getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),"cancel-dialog");
	getRootPane().getActionMap().put("cancel-dialog",new AbstractAction() {
	 	@Override
		public void actionPerformed(ActionEvent event) {
	        String message = "You have made changes, these will be lost if you cancel. Are you sure " +
	 				         "you want to do this?";
		    if ( changeInProgress ) {
		        int rslt = JOptionPane.showConfirmDialog(RefCPUWindow.this,
		        										 message,
		        										 "zPCR - Reference CPU",
		        										 JOptionPane.YES_NO_OPTION,
		        										 JOptionPane.QUESTION_MESSAGE);
		        if ( rslt == JOptionPane.YES_OPTION ) {
			    	removeAllObservers();
	                dispose();
		        }
		    } else {
		    	removeAllObservers();
                dispose();
		    }
	    }
	});
	
 	addWindowListener(new WindowAdapter() {
		@Override
		public void windowOpened(WindowEvent e) {
		}
	});
	// Window close goes through the same confirmation; this works because the default close
	// operation is set to do nothing.
	addWindowListener(new WindowAdapter() {
	     @Override
	     public void windowClosing(WindowEvent e) {
		     String message = "You have made changes, these will be lost if you cancel. Are you sure " +
				              "you want to do this?";
		     if ( changeInProgress ) {
		        int rslt = JOptionPane.showConfirmDialog(RefCPUWindow.this,
		        								         message,
												         "zPCR - Reference CPU",
												         JOptionPane.YES_NO_OPTION,
												         JOptionPane.QUESTION_MESSAGE);
		        if ( rslt == JOptionPane.YES_OPTION) {
			    	removeAllObservers();
	                dispose();
		        }
		     } else {
		    	removeAllObservers();
                dispose();
		     }
		}
	});
}
/**
 * Method to initialize the Frame window.
 */
private void initialize() {
	try {
		// Closing is left entirely to the windowClosing handler added in centerWindow.
		setDefaultCloseOperation(javax.swing.JFrame.DO_NOTHING_ON_CLOSE);
		try {
		 	setTitle(lsprView == 10 ? "Reference-CPU" : "Provisional Reference-CPU");
		} catch (Exception ex) {
	    	setTitle(lsprView == 10 ? "Reference-CPU" : "Provisional Reference-CPU"); 
		}
		setContentPane(getJFrameContentPane());
		icon = Toolkit.getDefaultToolkit().getImage(iconURL);
    	this.setIconImage(icon);
		// Packing before centerWindow gives it the final bounds.
		pack();
        centerWindow();
        // The Startup button exists only in view 10, so other views must skip this call.
        if ( lsprView == 10 )
             pbStartupSetting.setEnabled(tableView == 0 && startupPropertiesValid());
		// Shown only after everything is built and wired; the constructor then clears
		// initializationInProgress.
		setVisible(true);
    	toFront();
	} catch (java.lang.Throwable exc) {
		handleException(exc);
	}
}
}
