/*
 * Builds the Swing filter panel for the sort view of the classic batch window and keeps it in
 * two-way sync with a CBSortModel. User edits flow into the model: losing focus on a threshold
 * field or clicking a location checkbox writes one value and then calls window.updateModel(),
 * while every list button goes through updateModel here, which copies all three lists into the
 * model at once. Model events flow back through propertyChange, which looks at the property name
 * and redraws only the widgets whose shown state differs from the new value. Location checkboxes
 * appear only for locations the model reports as present, and placeInLocPanel re-lays them out
 * whenever that set changes. The listener is registered only after every widget exists, because
 * propertyChange uses all of them.
 */
package com.ibm.cpstools.zBNA.gui.batch.sort;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.zBNA.Parser.Raw16Rec.Location;
import com.ibm.cpstools.zBNA.gui.MaskTextImporter;
import com.ibm.cpstools.zBNA.gui.batch.ClassicBatchWindow;
import com.ibm.cpstools.zBNA.model.FilterUtils;
import com.ibm.cpstools.zBNA.model.batch.sort.CBSortModel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * The widgets are the panel's only copy of the filter settings. The model owns the values, and
 * each edit is written to it as soon as it is committed.
 */
public class CBSortFilters extends JPanel  implements PropertyChangeListener{
	
	/**
	 * Used to reach the model, as the parent of dialogs, to set the wait cursor, and as the target
	 * of updateModel() after each committed edit.
	 */
	ClassicBatchWindow window;
	/**
	 * Taken once from the window in the constructor. Every read and write of filter state in this
	 * class goes through it.
	 */
	CBSortModel theModel;
	
	/**
	 * Threshold fields hold whole numbers as text. They are checked and committed only when focus
	 * leaves them, not on each keystroke.
	 */
	private JTextField cpuTimeInput;
	private JTextField elapsedTimeInput;
	private JTextField gbInput;
	
	/**
	 * One checkbox per Location shown here. Each box's visibility follows getLocPresent() and its
	 * selection follows getProcessThisLoc().
	 */
	private JCheckBox showMemObjChkB;
	private JCheckBox showHiperSChkB;
	private JCheckBox showDataSChkb;
	private JCheckBox showMemObjSwkChkb;
	private JCheckBox showHiperSSwkChkb;
	private JCheckBox showDataSSwkChkb;
	private JCheckBox showSwkOnlyChkb;
	private JCheckBox showZSortChkb;
	private JCheckBox showInCoreChkb;
	
	/**
	 * All three lists are given a DefaultListModel<String>, and the code casts getModel() to that
	 * type everywhere. Any other list model type would make those casts fail.
	 */
	private JList<String> jobIncList;
	private JList<String> jobExcList;
	private JList<String> jStepExcList;
	/**
	 * Selected exactly when the include list holds the "*" mask.
	 */
	private JToggleButton jobIncludeToggle;
	
	/**
	 * Kept as a field so placeInLocPanel can clear it and refill it each time the location set
	 * changes.
	 */
	private JPanel locPanel;
	
	/**
	 * Characters allowed in a job mask. Input is uppercased before it is checked, so lowercase
	 * letters are accepted too.
	 */
	private final String validChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789@#$*?";
	/**
	 * Matched against the whole string, so the text needs at least one digit and nothing else: no
	 * sign, decimal point, space or empty text.
	 */
	private final String positiveIntOnly = "[0-9]+";
	
	/**
	 * intFormat writes threshold text rounded to whole numbers, and nf reads text back while
	 * accepting grouping separators. Both use the default locale.
	 */
	private final NumberFormat intFormat = NumberFormat.getIntegerInstance();
	private final NumberFormat nf =        NumberFormat.getNumberInstance();

	/**
	 * Preferred size in pixels of each of the three threshold text fields.
	 */
	private static final int INPUT_HEIGHT = 20;
	private static final int INPUT_WIDTH = 50;
	
	/**
	 * Gets the model first, because every make* method called from initialize reads its current
	 * values.
	 */
	public CBSortFilters(ClassicBatchWindow window){
		
		this.window = window;
		// The cast throws ClassCastException if the window's model at index 1 is not a
		// CBSortModel.
		theModel = (CBSortModel) window.getModel(1);
		
		initialize();
		
		
	}

	/**
	 * Lays out the five filter panels side by side in a single row, then subscribes to model
	 * changes.
	 */
	private void initialize() {
		
		setLayout(new GridBagLayout());
		
		
		//-------------  Begin the GridBagConstraints configuration
		GridBagConstraints gbc = new GridBagConstraints();
		
		// With gridy fixed at 0 and gridx RELATIVE, each add goes to the right of the previous
		// one, so the order of the add calls sets the order from left to right.
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.gridwidth = 2;
		gbc.gridx = GridBagConstraints.RELATIVE;  
		gbc.gridy = 0;  
		
		add(makeLocPanel(), gbc);	
		add(makeJobThresholdsPanel(),gbc);
		add(makeJobNameIncludePanel(), gbc);
		add(makeJobNameExcludePanel(), gbc);
		// The model listener below is registered after this last panel is built, because
		// propertyChange uses the lists, fields and checkboxes that these make* calls create.
		add(makeJStepExcPanel(), gbc);
		//--------------- End the GridBagConstraints configuration
		gbc.gridwidth = 1;  
		gbc.gridy++;
		//activate the PropertyListener
		theModel.addPropertyChangeListener(this);
	}
	
	/**
	 * Builds three label-and-field rows. Each field is filled from the model and commits its value
	 * back when it loses focus.
	 */
	private JPanel makeJobThresholdsPanel(){
		TitledBorder jobThresholdsBorder = BorderFactory.createTitledBorder("Job Thresholds");
		JPanel jobThresholdsPanel = new JPanel(new GridBagLayout());
		jobThresholdsPanel.setOpaque(false);
		jobThresholdsPanel.setBorder(jobThresholdsBorder);
		
		cpuTimeInput = new JTextField();
		cpuTimeInput.setHorizontalAlignment(JTextField.RIGHT);
		// The text is filled before the focus listener is added, so the first focus loss compares
		// against a value taken from the model.
		setCpuTimeInput(theModel.getCpuThresh());
		cpuTimeInput.setPreferredSize(new Dimension(INPUT_WIDTH, INPUT_HEIGHT));
		cpuTimeInput.addFocusListener(new FocusListener(){
			
			// Turns the field text into a threshold. Say the model holds 12.6, so the field shows
			// "13". Leaving "13" unchanged parses to 13, which equals the parsed display of 12.6,
			// so value stays 12.6 and nothing fires. Typing "20" gives 20, which differs from both
			// 13 and 12.6, so the model gets 20.
			public void focusLost(FocusEvent arg0) {
				
				double value = theModel.getCpuThresh();
				
				// Commas are removed only for this check. Empty text, "-5", "1.5" or "abc" fail
				// it, so the field is reset to the model value, and value still equals the model,
				// so no update follows.
				if( !cpuTimeInput.getText().replace(",","").matches(positiveIntOnly)){
					setCpuTimeInput(value);
				} else {
					try {
						// The original text, commas included, is parsed by nf, which reads
						// grouping separators. In a locale that groups with commas, "1,000" gives
						// 1000.
						double parsed = nf.parse(cpuTimeInput.getText()).doubleValue();
						// Text that still shows the model's rounded value keeps the exact threshold.
						if (parsed != nf.parse(intFormat.format(value)).doubleValue()) {
							value = parsed;
						}
					} catch (ParseException e) {
						//Can't get here if the previous test is accurate
					}
				} 
				
				//If the value has changed, fire a Model Update
				if(value != theModel.getCpuThresh()){
					
					theModel.setCpuThresh(value);
					
					// Called after the setter, so the window works from the new threshold.
					window.updateModel();
				}
				
			}

			public void focusGained(FocusEvent arg0) {
				//DO nothing
			}
			
			
		});
		
		elapsedTimeInput = new JTextField();
		elapsedTimeInput.setHorizontalAlignment(JTextField.RIGHT);
		setElapsedInput(theModel.getElapsedThresh());
		elapsedTimeInput.setPreferredSize(new Dimension(INPUT_WIDTH, INPUT_HEIGHT));
		elapsedTimeInput.addFocusListener(new FocusListener(){
			
			// Same commit rules as the GCP time field, applied to the elapsed-time threshold.
			public void focusLost(FocusEvent arg0) {
				
				double value = theModel.getElapsedThresh();
				
				if( !elapsedTimeInput.getText().replace(",","").matches(positiveIntOnly)){
					setElapsedInput(value);
				} else {
					try {
						double parsed = nf.parse(elapsedTimeInput.getText()).doubleValue();
						// Text that still shows the model's rounded value keeps the exact threshold.
						if (parsed != nf.parse(intFormat.format(value)).doubleValue()) {
							value = parsed;
						}
					} catch (ParseException e) {
						//Can't get here if the previous test is accurate
					}
				} 
				
				if(value != theModel.getElapsedThresh()){
					
					theModel.setElapsedThresh(value);
					
					window.updateModel();
				}
				
			}

			public void focusGained(FocusEvent arg0) {
				//DO nothing
			}
			
			
		});
		
		gbInput = new JTextField();
		gbInput.setHorizontalAlignment(JTextField.RIGHT);
		setGbInput(theModel.getGbThresh());
		gbInput.setPreferredSize(new Dimension(INPUT_WIDTH, INPUT_HEIGHT));
		gbInput.addFocusListener(new FocusListener(){
			
			// Same commit rules as the GCP time field, applied to the GB-sorted threshold.
			public void focusLost(FocusEvent arg0) {
				double value = theModel.getGbThresh();
				
				if( !gbInput.getText().replace(",","").matches(positiveIntOnly)){
					setGbInput(value);
				} else {
					try {
						double parsed = nf.parse(gbInput.getText()).doubleValue();
						// Text that still shows the model's rounded value keeps the exact threshold.
						if (parsed != nf.parse(intFormat.format(value)).doubleValue()) {
							value = parsed;
						}
					} catch (ParseException e) {
						//Can't get here if the previous test is accurate
					}
				} 
				
				if(value != theModel.getGbThresh()){
					
					theModel.setGbThresh(value);
					
					window.updateModel();
				}
				
			}

			public void focusGained(FocusEvent e) {
				//DO nothing
				
			}
			
			
		});
		
		// Label and field share a row, and gridy is advanced between pairs, so the three
		// thresholds stack vertically.
		GridBagConstraints gbc = new GridBagConstraints();
		
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = new Insets(5,10,5,0);
		gbc.gridx = GridBagConstraints.RELATIVE;  
		gbc.gridy = 0;  
		
		jobThresholdsPanel.add(new JLabel("GCP Time (secs)"),gbc);
		jobThresholdsPanel.add(cpuTimeInput, gbc );
		gbc.gridy++;
		jobThresholdsPanel.add(new JLabel("Elapsed Time (secs)") ,gbc);
		jobThresholdsPanel.add(elapsedTimeInput, gbc);
		gbc.gridy++;
		jobThresholdsPanel.add(new JLabel("GB Sorted") ,gbc);
		jobThresholdsPanel.add(gbInput, gbc);
		
		
		return jobThresholdsPanel;
	}
	
/**
 * Creates all nine location checkboxes, including hidden ones, so later model events only need to
 * toggle visibility and selection instead of creating widgets.
 */
private JPanel makeLocPanel(){
		
		TitledBorder locBorder = BorderFactory.createTitledBorder("Location");
		locPanel = new JPanel(new GridBagLayout());
		locPanel.setOpaque(false);
		locPanel.setBorder(locBorder);
		
		// The label comes from the location's abbreviation. The box is visible only if the model
		// reports that location present, and ticked only if the model currently processes it.
		showMemObjChkB = new JCheckBox("Show " + Location.MEMORY_OBJ.getAbbr());
		showMemObjChkB.setOpaque(false);
		showMemObjChkB.setVisible(theModel.getLocPresent().contains(Location.MEMORY_OBJ));
		showMemObjChkB.setSelected(theModel.getProcessThisLoc().contains(Location.MEMORY_OBJ));
		
		// A click writes the box's new state for this one location into the model, then asks the
		// window to update.
		showMemObjChkB.addActionListener(e->{
			theModel.setProcessThisLoc(Location.MEMORY_OBJ, showMemObjChkB.isSelected()); 
			window.updateModel();
		});
		
		showHiperSChkB = new JCheckBox("Show " + Location.HIPERSPACE.getAbbr());
		showHiperSChkB.setOpaque(false);
		showHiperSChkB.setVisible(theModel.getLocPresent().contains(Location.HIPERSPACE));
		showHiperSChkB.setSelected(theModel.getProcessThisLoc().contains(Location.HIPERSPACE));
		showHiperSChkB.addActionListener(e->{
			theModel.setProcessThisLoc(Location.HIPERSPACE, showHiperSChkB.isSelected()); 
			window.updateModel();
		});
		
		showDataSChkb = new JCheckBox("Show " + Location.DATASPACE.getAbbr());
		showDataSChkb.setOpaque(false);
		showDataSChkb.setVisible(theModel.getLocPresent().contains(Location.DATASPACE));
		showDataSChkb.setSelected(theModel.getProcessThisLoc().contains(Location.DATASPACE));
		showDataSChkb.addActionListener(e->{
			theModel.setProcessThisLoc(Location.DATASPACE, showDataSChkb.isSelected()); 
			window.updateModel();
		});

		showMemObjSwkChkb = new JCheckBox("Show " + Location.SWK_MEMORY_OBJ.getAbbr());
		showMemObjSwkChkb.setOpaque(false);
		showMemObjSwkChkb.setVisible(theModel.getLocPresent().contains(Location.SWK_MEMORY_OBJ));
		showMemObjSwkChkb.setSelected(theModel.getProcessThisLoc().contains(Location.SWK_MEMORY_OBJ));
		showMemObjSwkChkb.addActionListener(e->{
			theModel.setProcessThisLoc(Location.SWK_MEMORY_OBJ, showMemObjSwkChkb.isSelected()); 
			window.updateModel();
		});
		
		showHiperSSwkChkb = new JCheckBox("Show " + Location.SWK_HIPERSPACE.getAbbr());
		showHiperSSwkChkb.setOpaque(false);
		showHiperSSwkChkb.setVisible(theModel.getLocPresent().contains(Location.SWK_HIPERSPACE));
		showHiperSSwkChkb.setSelected(theModel.getProcessThisLoc().contains(Location.SWK_HIPERSPACE));
		showHiperSSwkChkb.addActionListener(e->{
			theModel.setProcessThisLoc(Location.SWK_HIPERSPACE, showHiperSSwkChkb.isSelected());
			window.updateModel();
		});
		
		showDataSSwkChkb = new JCheckBox("Show " + Location.SWK_DATASPACE.getAbbr());
		showDataSSwkChkb.setOpaque(false);
		showDataSSwkChkb.setVisible(theModel.getLocPresent().contains(Location.SWK_DATASPACE));
		showDataSSwkChkb.setSelected(theModel.getProcessThisLoc().contains(Location.SWK_DATASPACE));
		showDataSSwkChkb.addActionListener(e->{
			theModel.setProcessThisLoc(Location.SWK_DATASPACE, showDataSSwkChkb.isSelected());
			window.updateModel();
		});
		
		showSwkOnlyChkb = new JCheckBox("Show " + Location.SWK_ONLY.getAbbr());
		showSwkOnlyChkb.setOpaque(false);
		showSwkOnlyChkb.setVisible(theModel.getLocPresent().contains(Location.SWK_ONLY));
		showSwkOnlyChkb.setSelected(theModel.getProcessThisLoc().contains(Location.SWK_ONLY));
		showSwkOnlyChkb.addActionListener(e->{
			theModel.setProcessThisLoc(Location.SWK_ONLY, showSwkOnlyChkb.isSelected());
			window.updateModel();
		});
		
		showZSortChkb = new JCheckBox("Show " + Location.USING_Z_SORT.getAbbr());
		showZSortChkb.setOpaque(false);
		showZSortChkb.setVisible(theModel.getLocPresent().contains(Location.USING_Z_SORT));
		showZSortChkb.setSelected(theModel.getProcessThisLoc().contains(Location.USING_Z_SORT));
		showZSortChkb.addActionListener(e->{
			theModel.setProcessThisLoc(Location.USING_Z_SORT, showZSortChkb.isSelected());
			window.updateModel();
		});
		
		showInCoreChkb = new JCheckBox("Show " + Location.IN_CORE_MEMORY.getAbbr());
		showInCoreChkb.setOpaque(false);
		showInCoreChkb.setVisible(theModel.getLocPresent().contains(Location.IN_CORE_MEMORY));
		showInCoreChkb.setSelected(theModel.getProcessThisLoc().contains(Location.IN_CORE_MEMORY));
		showInCoreChkb.addActionListener(e->{
			theModel.setProcessThisLoc(Location.IN_CORE_MEMORY, showInCoreChkb.isSelected());
			window.updateModel();
		});
		
		// Only visible boxes are placed, so locations the data does not contain take no space.
		placeInLocPanel();
		
		
		return locPanel;
	}
	

	/**
	 * Places visible checkboxes top to bottom in columns of five. With all nine visible, column 0
	 * gets MEMORY_OBJ through SWK_HIPERSPACE and column 1 gets the other four. With only three
	 * visible, they stack in column 0.
	 */
	private void placeInLocPanel() {
		
		// Clearing first keeps repeated calls from adding a box twice, and it takes out boxes that
		// have just become hidden.
		locPanel.removeAll();
		
		GridBagConstraints gbc2 = new GridBagConstraints();
		
		gbc2.fill = GridBagConstraints.BOTH;
		gbc2.anchor = GridBagConstraints.NORTHWEST;
		// The 20-pixel right inset separates one column of checkboxes from the next.
		gbc2.insets = new Insets(0,0,0,20);
		gbc2.gridy = 0;
		gbc2.gridx = 0;
		
		if(showMemObjChkB.isVisible()) {
			locPanel.add(showMemObjChkB,gbc2);
			// The post-increment compares the old row. After the box at row 4, the test 4 > 3
			// passes, so the next box starts at row 0 of the next column. Rows 0 to 3 just move
			// down one.
			if(gbc2.gridy++ > 3){
				++gbc2.gridx;
				gbc2. gridy = 0;
			}
		}
		if(showHiperSChkB.isVisible()) {
			locPanel.add(showHiperSChkB,gbc2);
			if(gbc2.gridy++ > 3){
				++gbc2.gridx;
				gbc2. gridy = 0;
			}
		}
		if(showDataSChkb.isVisible()) {
			locPanel.add(showDataSChkb,gbc2);
			if(gbc2.gridy++ > 3){
				++gbc2.gridx;
				gbc2. gridy = 0;
			}
			
		} 
		if(showMemObjSwkChkb.isVisible()) {
			locPanel.add(showMemObjSwkChkb,gbc2);
			if(gbc2.gridy++ > 3){
				++gbc2.gridx;
				gbc2. gridy = 0;
			}
		
		}
		if(showHiperSSwkChkb.isVisible()) {
			locPanel.add(showHiperSSwkChkb,gbc2);
			if(gbc2.gridy++ > 3){
				++gbc2.gridx;
				gbc2. gridy = 0;
			}
		}
		if(showDataSSwkChkb.isVisible()) {
			locPanel.add(showDataSSwkChkb,gbc2);
			if(gbc2.gridy++ > 3){
				++gbc2.gridx;
				gbc2. gridy = 0;
			}
			
		} 
		if(showSwkOnlyChkb.isVisible()) {
			locPanel.add(showSwkOnlyChkb,gbc2);
			if(gbc2.gridy++ > 3){
				++gbc2.gridx;
				gbc2. gridy = 0;
			}
			
		} 
		if(showZSortChkb.isVisible()) {
			locPanel.add(showZSortChkb,gbc2);
			if(gbc2.gridy++ > 3){
				++gbc2.gridx;
				gbc2. gridy = 0;
			}
		
		}
		if(showInCoreChkb.isVisible()) {
			locPanel.add(showInCoreChkb,gbc2);
			if(gbc2.gridy++ > 3){
				++gbc2.gridx;
				gbc2. gridy = 0;
			}
			
		} 
	}
	
/**
 * Builds the include-mask list with Add, Modify, Remove and Import buttons plus the Show All
 * toggle. Every button edits the list and then calls updateModel to push the lists to the model.
 */
private JPanel makeJobNameIncludePanel(){
		
		final TitledBorder border = BorderFactory.createTitledBorder("Job Name Include Mask");
		JPanel jobListPanel = new JPanel();
		jobListPanel.setOpaque(false);
		jobListPanel.setBorder(border);
		jobListPanel.setLayout(new GridBagLayout());
		
		jobIncList = new JList<String>();
		jobIncList.setModel(new DefaultListModel<String>());
		
		JPanel jobIncPanel = new JPanel();
		jobIncPanel.setOpaque(false);
		JScrollPane jsp = new JScrollPane(jobIncList);
		jsp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
		jobIncPanel.add(jsp);
		jsp.setPreferredSize(new Dimension(150, 112));
		jobIncPanel.setMinimumSize(new Dimension(150, 120));
		
		JPanel jobButtonPanel = new JPanel();
		jobButtonPanel.setOpaque(false);
		
		JButton jobListAddB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("add.gif")));
		jobListAddB.setMargin(new Insets(0,0,0,0));
		jobListAddB.setToolTipText("Add");
		
		// Add is always enabled. updateModel runs even when the dialog is cancelled, and then
		// simply resends the unchanged lists.
		jobListAddB.addActionListener (new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				addAJob(true);
				updateModel();
			}
		});
		
		final JButton jobListModifyB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("modify.gif")));
		jobListModifyB.setMargin(new Insets(0,0,0,0));
		jobListModifyB.setToolTipText("Modify");
		// Modify and Remove start disabled and are enabled by the selection listener below.
		jobListModifyB.setEnabled(false);
		jobListModifyB.addActionListener (new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				modifyAJob(true);
				updateModel();
			}
		});
		
		final JButton jobListRemoveB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("remove.gif")));
		jobListRemoveB.setMargin(new Insets(0,0,0,0));
		jobListRemoveB.setToolTipText("Remove");
		jobListRemoveB.setEnabled(false);
		jobListRemoveB.addActionListener (new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				removeAJob(true);
				updateModel();
			}
		});		
		
		JButton jobImportB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("Copy24.gif")));
		jobImportB.setMargin(new Insets(0,0,0,0));
		jobImportB.setToolTipText("Import from txt file.");
		jobImportB.addActionListener (new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Hands this list and the job-mask criteria to MaskTextImporter, then pushes
				// whatever the list holds afterwards to the model.
				MaskTextImporter.importFromFile(window, jobIncList, FilterUtils.jobMaskCriteria);
				updateModel();
			}
		});	
		
		// The initial state comes from the model: a "*" entry in the include jobs means "show all"
		// is on, and the labels are switched to offer the reverse action.
		jobIncludeToggle =  new JToggleButton("Show All", false);
		jobIncludeToggle.setMargin(new Insets(0,0,0,0));
		jobIncludeToggle.setToolTipText("Show all jobs regardless of Job Include Masks.");
		jobIncludeToggle.setSelected(theModel.getIncJobs().contains("*"));
		if (jobIncludeToggle.isSelected()) {
			jobIncludeToggle.setText("Show Only Included");
			jobIncludeToggle.setToolTipText("Only show jobs that match the Job Include Masks.");
		}
		// Turns the Show All state into the presence of a "*" mask in the include list. The labels
		// always switch to describe the next click.
		ItemListener itemListener = new ItemListener(){
			@Override
			public void itemStateChanged(ItemEvent e) {
				
				
				if (e.getStateChange() == ItemEvent.SELECTED) {
					
					window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					// "*" is added only when absent, so repeated selection never duplicates it.
					// Index 0 puts it at the top of the list.
					if (!((DefaultListModel<String>)jobIncList.getModel()).contains("*")) {
							
								
						((DefaultListModel<String>)jobIncList.getModel()).add(0, "*");
						
						// The model is updated only when the list actually changed.
						updateModel();
						
					} 
					jobIncludeToggle.setText("Show Only Included");
					jobIncludeToggle.setToolTipText("Only show jobs that match the Job Include Masks.");
					window.setCursor(Cursor.getDefaultCursor());
				} else{
						
						window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
						// removeElement drops only the first "*" found. Adding through the toggle
						// never leaves more than one, but entries added by hand or by import can.
						if (!((DefaultListModel<String>)jobIncList.getModel()).isEmpty() &&
							((DefaultListModel<String>)jobIncList.getModel()).contains("*")){
							
								
								((DefaultListModel<String>)jobIncList.getModel()).removeElement("*");
							 	
								updateModel();
						}  
						jobIncludeToggle.setText("Show All");
						jobIncludeToggle.setToolTipText("Show all jobs regardless of Job Include Masks.");
						window.setCursor(Cursor.getDefaultCursor());
				}
						
						
				
				
			}
			
		};
		
		
		jobIncludeToggle.addItemListener(itemListener);
		
		//allows us to enable/disable Modify/Remove buttons for selection
		final ListSelectionListener listSelectionListener = new ListSelectionListener() {
	        // Modify needs exactly one selected mask, while Remove works on any number.
	        public void valueChanged(ListSelectionEvent listSelectionEvent) {

				// Events fired while a selection is still being dragged are skipped, so the
				// buttons update once per finished selection.
				if (!listSelectionEvent.getValueIsAdjusting()) {
					int n = jobIncList.getSelectedIndices().length;
					jobListModifyB.setEnabled(n == 1);
					jobListRemoveB.setEnabled(n > 0);
	
				}
	
			}
		};
		jobIncList.addListSelectionListener(listSelectionListener);
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		jobListPanel.add(jobIncPanel, gbc);
		
		gbc.gridy++;
		jobButtonPanel.setLayout(new BoxLayout(jobButtonPanel, BoxLayout.X_AXIS));
		jobButtonPanel.setOpaque(false);
		jobButtonPanel.add(jobListAddB);
		jobButtonPanel.add(Box.createRigidArea(new Dimension(5,0)));
		jobButtonPanel.add(jobListModifyB);
		jobButtonPanel.add(Box.createRigidArea(new Dimension(5,0)));
		jobButtonPanel.add(jobListRemoveB);
		jobButtonPanel.add(Box.createRigidArea(new Dimension(5,0)));
		jobButtonPanel.add(jobImportB);
		jobListPanel.add(jobButtonPanel, gbc);
		
			gbc.gridy++;
			jobListPanel.add(jobIncludeToggle,gbc);
		
		// Fills the list from the model's saved include masks. An empty model leaves the new list
		// empty.
		if(theModel.getIncJobs().size()>0)
			updateJobIncludePanel(theModel.getIncJobs());

		//end place items
				
		return jobListPanel;
		
		
	}

/**
 * Builds the exclude-mask list with the same Add, Modify, Remove and Import actions as the include
 * panel, but without a Show All toggle. Its buttons sit in a GridBagLayout row.
 */
private JPanel makeJobNameExcludePanel(){
	
	
	final TitledBorder dsJobListBorder = BorderFactory.createTitledBorder("Job Name Exclude Mask");
	JPanel jobListPanel = new JPanel();
	jobListPanel.setOpaque(false);
	jobListPanel.setBorder(dsJobListBorder);
	jobListPanel.setLayout(new GridBagLayout());
	
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.gridy = 0;
	
	jobExcList = new JList<>();
	jobExcList.setModel(new DefaultListModel<>());
	
	JPanel jobScrollPanel = new JPanel();
	jobScrollPanel.setOpaque(false);
	final JScrollPane jobPane = new JScrollPane(jobExcList);
	jobPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
	jobScrollPanel.add(jobPane);
	jobListPanel.add(jobScrollPanel,gbc);
	jobPane.setPreferredSize(new Dimension(150, 112));
	jobScrollPanel.setMinimumSize(new Dimension(150, 120));
	
	JPanel jobButtonPanel = new JPanel();
	jobButtonPanel.setOpaque(false);
	jobButtonPanel.setLayout( new GridBagLayout());
	
	GridBagConstraints gbc2 = new GridBagConstraints();
	gbc2.gridy = 0;
	gbc2.insets = new Insets(0,5,0,5);
	
	
	final JButton jobListAddB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("add.gif")));
	jobListAddB.setMargin(new Insets(0,0,0,0));
	jobListAddB.setToolTipText("Add");
	// The false argument sends the new mask to the exclude list instead of the include list.
	jobListAddB.addActionListener (new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			addAJob(false);
			updateModel();
		}
	});
	
	JButton jobListModifyB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("modify.gif")));
	jobListModifyB.setMargin(new Insets(0,0,0,0));
	jobListModifyB.setToolTipText("Modify");
	jobListModifyB.setEnabled(false);
	jobListModifyB.addActionListener (new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			modifyAJob(false);
			updateModel();
		}
	});
	
	final JButton jobListRemoveB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("remove.gif")));
	jobListRemoveB.setMargin(new Insets(0,0,0,0));
	jobListRemoveB.setToolTipText("Remove");
	jobListRemoveB.setEnabled(false);
	jobListRemoveB.addActionListener (new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			removeAJob(false);
			updateModel();
		}
	});	
	
	JButton jobImportB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("Copy24.gif")));
	jobImportB.setMargin(new Insets(0,0,0,0));
	jobImportB.setToolTipText("Import from txt file.");
	jobImportB.addActionListener (new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			MaskTextImporter.importFromFile(window, jobExcList, FilterUtils.jobMaskCriteria);
			updateModel();
		}
	});	
	
	//allows us to enable/disable Modify/Remove buttons for selection
	final ListSelectionListener listSelectionListener = new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent listSelectionEvent) {

			// Same rule as the include list: Modify needs exactly one selection, Remove needs at
			// least one.
			if (!listSelectionEvent.getValueIsAdjusting()) {
				int n = jobExcList.getSelectedIndices().length;
				jobListModifyB.setEnabled(n == 1);
				jobListRemoveB.setEnabled(n > 0);

			}

		}
	};
	jobExcList.addListSelectionListener(listSelectionListener);
	
	jobButtonPanel.add(jobListAddB, gbc2);
	jobButtonPanel.add(jobListModifyB, gbc2);
	jobButtonPanel.add(jobListRemoveB, gbc2);
	jobButtonPanel.add(jobImportB, gbc2);
	gbc.gridy++;
	jobListPanel.add(jobButtonPanel,gbc);
	
	// Fills the list from the model's saved exclude masks.
	if(theModel.getExcJobs().size()>0)
		updateJobExcludePanel(theModel.getExcJobs());

	//end place items
	
	return jobListPanel;
	
	
}

/**
 * Builds the list of excluded steps. It offers only Remove, since excludeStep is the only method
 * in this class that adds entries.
 */
private JPanel makeJStepExcPanel(){
	
	
	final TitledBorder sortListBorder = BorderFactory.createTitledBorder("Excluded Steps by Job Name, Step #, Reader " + "Date");
	JPanel jStepExcPanel = new JPanel();
	jStepExcPanel.setOpaque(false);
	jStepExcPanel.setBorder(sortListBorder);
	jStepExcPanel.setLayout(new GridBagLayout());
	
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.gridy = 0;
	
	jStepExcList = new JList<>();
	jStepExcList.setModel(new DefaultListModel<>());
	
	JPanel stepPane = new JPanel();
	stepPane.setOpaque(false);
	final JScrollPane stepJSPane = new JScrollPane(jStepExcList);
	stepJSPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
	stepPane.add(stepJSPane);
	jStepExcPanel.add(stepPane,gbc);
	stepJSPane.setPreferredSize(new Dimension(325, 112));
	stepPane.setMinimumSize(new Dimension(325, 120));
	
	JPanel jStepExcButtonPanel = new JPanel();
	jStepExcButtonPanel.setOpaque(false);
	jStepExcButtonPanel.setLayout( new GridBagLayout());
	
	GridBagConstraints gbc2 = new GridBagConstraints();
	gbc2.gridy = 0;
	gbc2.insets = new Insets(0,5,0,5);
	
	final JButton jStepListRemoveB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("remove.gif")));
	jStepListRemoveB.setMargin(new Insets(0,0,0,0));
	jStepListRemoveB.setToolTipText("Remove");
	jStepListRemoveB.setEnabled(false);
	jStepListRemoveB.addActionListener (new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// Removes the selected entries, then pushes all three lists to the model.
			removeAStep();
			updateModel();
		}
	});	
	
	
	//allows us to enable/disable the Remove button for selection
	final ListSelectionListener listSelectionListener = new ListSelectionListener() {
        public void valueChanged(ListSelectionEvent listSelectionEvent) {

			// Remove stays enabled while at least one step is selected.
			if (!listSelectionEvent.getValueIsAdjusting()) {
				int n = jStepExcList.getSelectedIndices().length;
				jStepListRemoveB.setEnabled(n > 0);

			}

		}
	};
	jStepExcList.addListSelectionListener(listSelectionListener);
	
	jStepExcButtonPanel.add(jStepListRemoveB, gbc2);
	gbc.gridy++;
	jStepExcPanel.add(jStepExcButtonPanel,gbc);
	
	// Fills the list from the model's saved excluded steps.
	if(theModel.getExcSteps().size() >0)
		updateJStepExcludePanel(theModel.getExcSteps());	//end place items
	
	return jStepExcPanel;
	
	
}


/**
 * Removes every selected step. With nothing selected, it returns and the list is left as it was.
 */
private void removeAStep(){
	
	int[] values = jStepExcList.getSelectedIndices();
	
	if(values.length > 0){
		DefaultListModel<String> listModel = (DefaultListModel<String>) jStepExcList.getModel();
		// getSelectedIndices returns indices in ascending order, so they are walked from the end.
		// With [1, 3] selected, removing 3 first keeps index 1 valid. Going forward would remove 1
		// and then hit the entry that had moved into slot 3.
		for(int i = values.length - 1; i >=  0; --i){
			listModel.remove(values[i]);
		}
	} else {
		return;
	}
}

/**
 * Appends a step entry without pushing it to the model. The model sees it only the next time
 * updateModel runs.
 */
void excludeStep(String sortString){
	
	((DefaultListModel<String>)jStepExcList.getModel()).addElement(sortString);
	
}
/**
 * Replaces the single selected mask with edited text. With zero or several selected, it does
 * nothing.
 */
private void modifyAJob(boolean isInclude){
	
	
	//grab the selected element index
		
	int[] values = isInclude ? jobIncList.getSelectedIndices() : jobExcList.getSelectedIndices();
	
	if(values.length != 1)
		return;
	
	else{
		
		// The dialog opens with the current mask filled in. Cancelling returns null, which leaves
		// the list untouched.
		String inputValue = (String)JOptionPane.showInputDialog(this,
                "Please input job name mask. (? for a single character,\n * for any number of character values" + ".)",
                "Select Job Name Mask",
                JOptionPane.QUESTION_MESSAGE,
                null,
                null,
                isInclude ? jobIncList.getSelectedValue(): jobExcList.getSelectedValue());
		
		//if user doesn't click cancel
		if(inputValue != null){
			
			//change value to CAPITAL LETTERS
			inputValue = inputValue.toUpperCase();
			
			//iterate through the string inputValue and if any char is found invalid spawn a dialog box
			//that notifies the user of the ILLEGAL_ARGUMENT for that job
			for( int i = 0; i < inputValue.length(); i++  ){
				// The first character outside validChars stops the edit with an error dialog and
				// keeps the old mask. For example, "ab?c" becomes "AB?C" and passes, while "AB-C"
				// fails on '-'.
				if(-1 == validChars.indexOf(inputValue.charAt(i))){
					//spawn warning message dialog box and return before 
					JOptionPane.showMessageDialog(this,
							"Invalid character: " + inputValue.charAt(i) +
							" in job mask.",
						    "IBM zBNA",
						    JOptionPane.ERROR_MESSAGE);
					return;
				}
			}
			// The old entry is removed and the new one is appended, so an edited mask moves to the
			// end of the list. Duplicates are not checked.
			if(isInclude){
				((DefaultListModel<String>)jobIncList.getModel()).remove(values[0]);
	        	((DefaultListModel<String>)jobIncList.getModel()).addElement(inputValue);
			} else {
				((DefaultListModel<String>)jobExcList.getModel()).remove(values[0]);
	        	((DefaultListModel<String>)jobExcList.getModel()).addElement(inputValue);
			}
        	 
        }
	}
}

/**
 * Removes the selected masks from the include or exclude list, walking from the highest index down
 * for the same reason as removeAStep.
 */
private void removeAJob(boolean isInclude){
	
	int[] values = isInclude ? jobIncList.getSelectedIndices() : jobExcList.getSelectedIndices();
	
	if(values.length > 0){
		DefaultListModel<String> listModel = isInclude ? (DefaultListModel<String>) jobIncList.getModel() : (DefaultListModel<String>) jobExcList.getModel();
		for(int i = values.length - 1; i >=  0; --i){
			listModel.remove(values[i]);
		}
	} else {
		return;
	}
}

/**
 * Asks for a new mask, uppercases it, checks each character against validChars, and appends it to
 * the chosen list. Cancelling, or any invalid character, leaves the list unchanged.
 */
private void addAJob(boolean isInclude){
        String inputValue = JOptionPane.showInputDialog(this,
                "Please input job name mask. (? for a single character,\n * for any number of character values" + ".)",
                "Select Job Name Mask",
                JOptionPane.QUESTION_MESSAGE);
        if(inputValue != null){
        	
        	//change value to CAPITAL LETTERS
        	inputValue = inputValue.toUpperCase();
        	
        	//iterate through the string inputValue and if any char is found invalid spawn a dialog box
        	//that notifies the user of the ILLEGAL_ARGUMENT for that job
        	for( int i = 0; i < inputValue.length(); i++  ){
        		// Validation stops at the first bad character. An empty entry has nothing to
        		// check, so it is appended as is.
        		if(-1 == validChars.indexOf(inputValue.charAt(i))){
        			//spawn warning message dialog box and return before 
        			JOptionPane.showMessageDialog(this,
											    "Invalid character: " + inputValue.charAt(i) +
											    " in job mask.",
											    "IBM zBNA",
											    JOptionPane.ERROR_MESSAGE);
        			return;
        		}
        	}
        	// The mask is appended even if the same text is already in the list.
        	if(isInclude){
        		 	((DefaultListModel<String>)jobIncList.getModel()).addElement(inputValue);
        	} else {
        			((DefaultListModel<String>)jobExcList.getModel()).addElement(inputValue);
        	}
        	 
           
        }
        
    }

/**
 * Shows the value rounded to a whole number. The integer NumberFormat rounds half-even, so 12.6
 * shows as "13" and 12.5 as "12", and grouping applies, so 1234 may show as "1,234".
 */
public void setCpuTimeInput(double cpuThresh) {
	cpuTimeInput.setText(intFormat.format(cpuThresh));
}

public void setElapsedInput(double elapsedTime) {
	elapsedTimeInput.setText(intFormat.format(elapsedTime));
}

public void setGbInput(double gbThresh) {
	gbInput.setText(intFormat.format(gbThresh));
}

/**
 * Copies each list's current contents into fresh ArrayLists, sets them on the model, then asks the
 * window to update. Any button on one list panel therefore also resends the other two lists.
 */
void updateModel(){
	
	DefaultListModel<String> dlm = null;
	if(jobIncList != null){
		dlm= (DefaultListModel<String>) jobIncList.getModel();
	}
	ArrayList<String> jobs = new ArrayList<>();
	// A null list model counts as size 0 here, so that loop adds nothing.
	for(int i = 0; i< (dlm == null ? 0 : dlm.getSize());i++){
		jobs.add(dlm.elementAt(i));
	}
	theModel.setIncJobs(jobs);
	if(jobExcList != null){
		dlm= (DefaultListModel<String>) jobExcList.getModel();
	}
	ArrayList<String> jobsExc = new ArrayList<>();
	for(int i = 0; i< (dlm == null ? 0 : dlm.getSize());i++){
		jobsExc.add(dlm.elementAt(i));
	}
	theModel.setExcJobs(jobsExc);
	if(jStepExcList != null){
		dlm= (DefaultListModel<String>) jStepExcList.getModel();
	}
	ArrayList<String> sortExc = new ArrayList<>();
	for(int i = 0; i< (dlm == null ? 0 : dlm.getSize());i++){
		sortExc.add(dlm.elementAt(i));
	}
	theModel.setExcSteps(sortExc);
	// Runs only after all three lists have been set, so the window sees a consistent set of
	// filters.
	window.updateModel();
}

/**
 * Both helpers only append to the list. updateModel must run before the model sees the new entry.
 */
void includeJob(String job){
	((DefaultListModel<String>)jobIncList.getModel()).addElement(job);
}

void addExcludeJob(String job) {
	((DefaultListModel<String>)jobExcList.getModel()).addElement(job);
}

/**
 * Reapplies the model's location sets to every checkbox, then rebuilds the grid so newly hidden
 * boxes leave and newly shown boxes join.
 */
private void updateLocPanel() {
	
	Set<Location> locPresent = theModel.getLocPresent();
	
	showMemObjChkB.setVisible(locPresent.contains(Location.MEMORY_OBJ));
	showHiperSChkB.setVisible(locPresent.contains(Location.HIPERSPACE));
	showDataSChkb.setVisible(locPresent.contains(Location.DATASPACE));
	
	showMemObjSwkChkb.setVisible(locPresent.contains(Location.SWK_MEMORY_OBJ));
	
	showHiperSSwkChkb.setVisible(locPresent.contains(Location.SWK_HIPERSPACE));
	showDataSSwkChkb.setVisible(locPresent.contains(Location.SWK_DATASPACE));
	showSwkOnlyChkb.setVisible(locPresent.contains(Location.SWK_ONLY));
	showZSortChkb.setVisible(locPresent.contains(Location.USING_Z_SORT));
	showInCoreChkb.setVisible(locPresent.contains(Location.IN_CORE_MEMORY));
	
	Set<Location> processThisLoc = theModel.getProcessThisLoc();
	showMemObjChkB.setSelected(processThisLoc.contains(Location.MEMORY_OBJ));
	showHiperSChkB.setSelected(processThisLoc.contains(Location.HIPERSPACE));
	showDataSChkb.setSelected(processThisLoc.contains(Location.DATASPACE));
	showMemObjSwkChkb.setSelected(processThisLoc.contains(Location.SWK_MEMORY_OBJ));
	showHiperSSwkChkb.setSelected(processThisLoc.contains(Location.SWK_HIPERSPACE));
	showDataSSwkChkb.setSelected(processThisLoc.contains(Location.SWK_DATASPACE));
	showSwkOnlyChkb.setSelected(processThisLoc.contains(Location.SWK_ONLY));
	showZSortChkb.setSelected(processThisLoc.contains(Location.USING_Z_SORT));
	showInCoreChkb.setSelected(processThisLoc.contains(Location.IN_CORE_MEMORY));
	
	// Has to follow the visibility changes, because placeInLocPanel places only boxes that are
	// visible.
	placeInLocPanel();
}
	/**
	 * Replaces the list contents with the given masks, in order. A null argument leaves the list
	 * as it is. Elements are cast to String during the loop, so a non-String element throws
	 * ClassCastException.
	 */
	private void updateJobIncludePanel(List<?>newModelVal) {
		if(newModelVal != null){
			((DefaultListModel<String>)jobIncList.getModel()).clear();
			List<String> jobs = (List<String>)newModelVal;
			for(String s: jobs){
				((DefaultListModel<String>)jobIncList.getModel()).addElement(s);
			}
		}  
		
	}

	/**
	 * Same replacement rules as updateJobIncludePanel, applied to the exclude list.
	 */
	private void updateJobExcludePanel(List<?> newModelVal) {
		if(newModelVal != null){
			((DefaultListModel<String>)jobExcList.getModel()).clear();
			List<String> jobs = (List<String>) newModelVal;
			for(String s: jobs){
				((DefaultListModel<String>)jobExcList.getModel()).addElement(s);
			}
		}
	}
	
	/**
	 * Same replacement rules, applied to the excluded-step list.
	 */
	private void updateJStepExcludePanel(List<?> newModelVal) {
		if(newModelVal != null){
			((DefaultListModel<String>)jStepExcList.getModel()).clear();
			List<String> sorts = (List<String>) newModelVal;
			for(String s: sorts){
				((DefaultListModel<String>)jStepExcList.getModel()).addElement(s);
			}
		}
	}
	
	/**
	 * A negative value is logged but still shown. The text is written without going back through
	 * the model.
	 */
	private void updateGCPTimeLabel(double newGCPTime){
		
		if(newGCPTime < 0) {
			System.err.println("Got a negative value for GCP Time from XML. How did this happen??");
		}
		
		cpuTimeInput.setText(CDouble.toString(newGCPTime, 0));
		
	}
	
	private void updateElapsedTimeLabel(double newElapsedTime){
		
		if(newElapsedTime < 0) {
			System.err.println("Got a negative value for Elapsed Time from XML. How did this happen??");
		}
		
		elapsedTimeInput.setText(CDouble.toString(newElapsedTime, 0));
		
	}
	
	private void updateGbThreshLabel(double newGbThresh){
		
		if(newGbThresh < 0) {
			System.err.println("Got a negative value for GBThreshold from XML. How did this happen??");
		}
		
		gbInput.setText(CDouble.toString(newGbThresh, 0));
		
	}
	


	/**
	 * Handles model events by property name. Each branch redraws its widgets only when they no
	 * longer match the new value, so an event caused by this panel's own edit changes nothing.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		// A null property name is logged and otherwise ignored.
		if (evt.getPropertyName() == null) {
			System.out.println("CB Sort Null PropertyChangeEvent Received");
		} else if (evt.getPropertyName().equals("Location Present")) {
			System.out.println("CB Sort Received Property Change for Location Present");
			
			// The present set decides which boxes exist on screen, so a full re-layout is always
			// done.
			updateLocPanel();

		} else if (evt.getPropertyName().equals("Process Location")) {
			System.out.println("CB Sort Received Property Change for Process Location" + " Old Value: " + evt.getOldValue().toString() + 
			" New Value: " + evt.getNewValue().toString());
			
			//we aren't going to update the GUI unless there is a mismatch in the value
			boolean needRefresh = false;

			// The new value must be a Set of Location. A different type fails at the first
			// contains call.
			@SuppressWarnings("unchecked")

			//cast the object into the correct type
			Set<Location> newVal = (Set<Location>) evt.getNewValue();
			// Null checks let this branch run safely even before the checkboxes exist. If the
			// event repeats a click just made here, every box already matches and nothing is
			// redrawn.
			if(showMemObjChkB != null && 
					showMemObjChkB.isSelected() != newVal.contains(Location.MEMORY_OBJ)) {
				needRefresh = true;
			}
			
			if(showHiperSChkB != null && 
					showHiperSChkB.isSelected() != newVal.contains(Location.HIPERSPACE)) {
				needRefresh = true;
			}
			if(showDataSChkb != null && 
					showDataSChkb.isSelected() != newVal.contains(Location.DATASPACE)) {
				needRefresh = true;
			}
			if(showMemObjSwkChkb != null && 
					showMemObjSwkChkb.isSelected() != newVal.contains(Location.SWK_MEMORY_OBJ)) {
				needRefresh = true;
			}
			if(showHiperSSwkChkb != null && 
					showHiperSSwkChkb.isSelected() != newVal.contains(Location.SWK_HIPERSPACE)) {
				needRefresh = true;
			}
			if(showDataSSwkChkb != null && 
					showDataSSwkChkb.isSelected() != newVal.contains(Location.SWK_DATASPACE)) {
				needRefresh = true;
			}
			if(showSwkOnlyChkb != null && 
					showSwkOnlyChkb.isSelected() != newVal.contains(Location.SWK_ONLY)) {
				needRefresh = true;
			}
			if(showZSortChkb != null && 
					showZSortChkb.isSelected() != newVal.contains(Location.USING_Z_SORT)) {
				needRefresh = true;
			}
			if(showInCoreChkb != null && 
					showInCoreChkb.isSelected() != newVal.contains(Location.IN_CORE_MEMORY)) {
				needRefresh = true;
			}
			// One mismatch is enough to rebuild the whole location panel.
			if(needRefresh){
				updateLocPanel();
			}
			
		} else if (evt.getPropertyName().equals("Job Include")) {
			System.out.println("CB Sort Received Property Change for Job Include" + " Old Value: " + evt.getOldValue().toString() + 
								" New Value: " + evt.getNewValue().toString());
			DefaultListModel<String> dlm = ((DefaultListModel<String>)jobIncList.getModel());
			//We don't want to update if our view matches the model. 
	        
	        //convert dlm to the same type as the model's jobInclude variable
			Object[] currentValues = dlm.toArray();
			
			// Copies the shown masks into a List<String>. List.equals compares element by element
			// in order, so the same masks in a different order still count as a change.
			List<String> currentList = Arrays.asList(Arrays.stream(currentValues).toArray(String[]::new));
			//if we have our view and model up-to-date, lets move on and ignore this.
			if(!currentList.equals(evt.getNewValue())){
				updateJobIncludePanel((List<?>)evt.getNewValue());
			}
		} else if(evt.getPropertyName().equals("Job Exclude")){
			System.out.println("CB Sort Received Property Change for Job Exclude" + " Old Value: " + evt.getOldValue().toString() + 
					" New Value: " + evt.getNewValue().toString());
			// Same compare-then-replace logic as the include branch, applied to the exclude list.
			DefaultListModel<String> dlm = ((DefaultListModel<String>)jobExcList.getModel());
			//We don't want to update if our view matches the model. 
	        
	        //convert dlm to the same type as the model's jobExclude variable
			Object[] currentValues = dlm.toArray();
			
			List<?> currentList = Arrays.asList(Arrays.stream(currentValues).toArray(String[]::new));
			//if we have our view and model up-to-date, lets move on and ignore this.
			if(!currentList.equals(evt.getNewValue())){
				updateJobExcludePanel((List<?>)evt.getNewValue());
			}
		} else if(evt.getPropertyName().equals("GCP Time")){
			System.out.println("CB Sort Received Property Change for GCP Time" + " Old Value: " + evt.getOldValue().toString() + 
					" New Value: " + evt.getNewValue().toString());
			
			// The unboxing cast needs the event's new value to be a Double.
			double newGCPTime = (double) evt.getNewValue();
			
			double selectedGCPTime;
			try{
				selectedGCPTime = nf.parse(cpuTimeInput.getText()).doubleValue();
			} catch(Exception e) {
				System.err.println("CB Sort Cannot parse the GCP Time in GUI! Will force the GUI to refresh to the Model");
				// Falling back to 0.0 forces a rewrite of the field, unless the new threshold is
				// itself 0.
				selectedGCPTime = 0.0;
			}
			
			// Text "1,200" parses to 1200, so a new value of exactly 1200 leaves the field alone,
			// while any fraction such as 1200.4 rewrites it.
			if(selectedGCPTime != newGCPTime) {
				updateGCPTimeLabel(newGCPTime);
			}
			
		} else if(evt.getPropertyName().equals("Elapsed Time")) {
			System.out.println("CB Sort Received Property Change for Elapsed Time" + " Old Value: " + evt.getOldValue().toString() + 
					" New Value: " + evt.getNewValue().toString());
			
			// Same parse-and-compare logic as the GCP time branch, applied to the elapsed-time
			// field.
			double newElapsedTime = (double) evt.getNewValue();
			
			double selectedElapsedTime;
			try{
				selectedElapsedTime = nf.parse(elapsedTimeInput.getText()).doubleValue();
			} catch(Exception e) {
				System.err.println("CB Sort Cannot parse the Elapsed Time in GUI! Will force the GUI to refresh to the Model");
				selectedElapsedTime = 0.0;
			}
			
			if(selectedElapsedTime != newElapsedTime) {
				updateElapsedTimeLabel(newElapsedTime);
			}
			
		} else if(evt.getPropertyName().equals("GB Thresh")) {
			System.out.println("CB Sort Received Property Change for GB Threshold" + " Old Value: " + evt.getOldValue().toString() + 
					" New Value: " + evt.getNewValue().toString());
			
			// Same parse-and-compare logic as the GCP time branch, applied to the GB field.
			double newGbThresh = (double) evt.getNewValue();
			
			double selectedGbThresh;
			try{
				selectedGbThresh = nf.parse(gbInput.getText()).doubleValue();
			} catch(Exception e) {
				System.err.println("CB Sort Cannot parse the GB Threshold in GUI! Will force the GUI to refresh to the Model");
				selectedGbThresh = 0.0;
			}
			
			if(selectedGbThresh != newGbThresh) {
				updateGbThreshLabel(newGbThresh);
			}
		} else if (evt.getPropertyName().equals("Exclude Steps")) {
			System.out.println("CB Sort Received Property Change for Job Steps Excluded" + " Old Value: " + evt.getOldValue().toString() + 
					" New Value: " + evt.getNewValue().toString());
			// Same compare-then-replace logic as the job lists, applied to the excluded steps.
			DefaultListModel<String> dlm = ((DefaultListModel<String>)jStepExcList.getModel());
			//We don't want to update if our view matches the model. 
	        
	        //convert dlm to the same type as the model's excluded steps variable
			Object[] currentValues = dlm.toArray();
			
			List<String> currentList = Arrays.asList(Arrays.stream(currentValues).toArray(String[]::new));
			//if we have our view and model up-to-date, lets move on and ignore this.
			if(!currentList.equals(evt.getNewValue())){
				updateJStepExcludePanel((List<?>)evt.getNewValue());
			}
		} else if(evt.getPropertyName().equals("Graph Key") || evt.getPropertyName().equals("Model Update") || 
				evt.getPropertyName().equals("Key Jobs")) {
				//Do nothing
		} else {
			// Property names not handled above are only logged. No widget changes.
			System.out.println("Unknown PropertyChangeEvent Received by Classic Batch DFSORT: " + evt.getPropertyName());
		}
		
		
	}
}
