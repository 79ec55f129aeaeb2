/*
 * Builds the filter panel of the sort view and keeps it in step with the shared SortModel in both
 * directions. Location and record-format checkboxes write their choice straight into the model and
 * ask the owning SortWindow to refresh. The three string lists (job include masks, job exclude
 * masks, excluded steps) are edited in local list models, and updateModel copies all of them into
 * the model as a whole before the window refreshes. Changes made elsewhere come back through
 * propertyChange, which redraws a group only when the model's new value differs from what the
 * panel already shows.
 */
package com.ibm.cpstools.zBNA.gui.sort;

import com.ibm.cpstools.zBNA.Parser.Raw16Rec;
import com.ibm.cpstools.zBNA.Parser.Raw16Rec.Location;
import com.ibm.cpstools.zBNA.Parser.Raw16Rec.RecFormat;
import com.ibm.cpstools.zBNA.gui.MaskTextImporter;
import com.ibm.cpstools.zBNA.model.FilterUtils;
import com.ibm.cpstools.zBNA.model.sort.SortModel;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Row 0 holds five titled filter groups side by side, with a centered button below them. The panel
 * registers itself as a property listener on the model, so it both writes to the model and reacts
 * to the model's changes.
 */
public class SortFilters extends JPanel implements PropertyChangeListener {

    /**
     * Owning window. It supplies the model, the data set and graphics configuration for the
     * ineligible-steps window, and the updateModel refresh that runs after every filter change.
     */
    SortWindow window;
    /**
     * Shared filter state. The checkbox handlers and updateModel write to it, the make/update
     * methods read it, and its property events drive propertyChange.
     */
    SortModel model;

    /**
     * Record-format checkbox for fixed-length records. Its visibility follows the model's formats
     * present and its selection follows the formats to process.
     */
    private JCheckBox showFLChkB;
    private JCheckBox showVLChkB;
    private JCheckBox showVBSChkB;
    /**
     * Location checkboxes, one per Raw16Rec.Location value shown here. They are fields because the
     * lambdas, placeInLocPanel, updateLocPanel and propertyChange all need them after
     * construction.
     */
    private JCheckBox showMemObjChkB;
    private JCheckBox showHiperSChkB;
    private JCheckBox showDataSChkb;
    private JCheckBox showMemObjSwkChkb;
    private JCheckBox showHiperSSwkChkb;
    private JCheckBox showDataSSwkChkb;
    private JCheckBox showSwkOnlyChkb;
    private JCheckBox showZSortChkb;

    /**
     * Kept as fields so placeInFmtPanel and placeInLocPanel can clear and re-lay out these
     * containers whenever visibility changes.
     */
    private JPanel fmtPanel;
    private JPanel locPanel;

    /**
     * Backed by DefaultListModel<String>. Every method here casts the list model to that class, so
     * a different model type would fail with a ClassCastException.
     */
    protected JList<String> jobIncList;
    protected JList<String> jobExcList;
    protected JList<String> jStepExcList;

    /**
     * Characters a typed job mask may contain after it is uppercased. The input prompt describes ?
     * as one character and * as any run of characters. Lowercase letters are accepted because
     * input is uppercased before the check.
     */
    private final String validChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789@#$*?";
    
    /**
     * Opens a new SortIneligibleWindow each time it is clicked.
     */
    JButton ineligibleButton;

    /**
     * Reads the model from the window before initialize runs, because every make* method reads the
     * model's current sets and lists to set up its controls.
     */
    public SortFilters(SortWindow window) {
	this.window = window;
	this.model = (SortModel) window.getModel();

	initialize();

    }

    /**
     * The five groups share gridy 0 and use RELATIVE gridx, so each one is placed to the right of
     * the previous one.
     */
    private void initialize() {

	this.setLayout( new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
	gbc.fill = GridBagConstraints.BOTH;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.gridx = GridBagConstraints.RELATIVE;
	gbc.gridy = 0;

        this.add( this.makeLocPanel(), gbc);
        this.add( this.makeFormatPanel(), gbc);
        this.add( this.makeJobIncPanel(), gbc);
        this.add( this.makeJobExcPanel(), gbc);
        this.add( this.makeJStepExcPanel(), gbc);
        
        // The button moves to row 1 and spans all five columns, so CENTER with fill NONE centers
        // it under the whole row of groups.
        gbc.gridwidth = 5;
        gbc.insets = new Insets( 20, 0, 5, 0);
        gbc.gridy++;
	gbc.anchor = GridBagConstraints.CENTER;
	gbc.fill = GridBagConstraints.NONE;
        this.add( this.makeIneligibleButton(), gbc);
	
	// Registering comes last, after every list and checkbox field is assigned. propertyChange
	// dereferences jobIncList, jobExcList and jStepExcList without null checks, so those fields
	// must exist before any event arrives.
	model.addPropertyChangeListener(this);
    }

    /**
     * Builds one checkbox per location. Each box is visible only if the model reports that
     * location present, and selected only if the model marks it to be processed.
     */
    private JPanel makeLocPanel() {
	TitledBorder locBorder = BorderFactory.createTitledBorder("Location");
	locPanel = new JPanel(new GridBagLayout());
	locPanel.setOpaque(false);
	locPanel.setBorder(locBorder);

	showMemObjChkB = new JCheckBox("Show " + Raw16Rec.Location.MEMORY_OBJ.getAbbr());
	showMemObjChkB.setOpaque(false);
	showMemObjChkB.setVisible(model.getLocPresent().contains(Raw16Rec.Location.MEMORY_OBJ));
	showMemObjChkB.setSelected(model.getProcessThisLoc().contains(Raw16Rec.Location.MEMORY_OBJ));
	// A user click updates only this one location in the model and then refreshes the window. The
	// model's later Process Location event then matches the checkboxes, so propertyChange does not
	// redraw.
	showMemObjChkB.addActionListener((e) -> {
	    model.setProcessThisLoc(Raw16Rec.Location.MEMORY_OBJ, showMemObjChkB.isSelected());
	    window.updateModel();
	});

	showHiperSChkB = new JCheckBox("Show " + Raw16Rec.Location.HIPERSPACE.getAbbr());
	showHiperSChkB.setOpaque(false);
	showHiperSChkB.setVisible(model.getLocPresent().contains(Raw16Rec.Location.HIPERSPACE));
	showHiperSChkB.setSelected(model.getProcessThisLoc().contains(Raw16Rec.Location.HIPERSPACE));
	showHiperSChkB.addActionListener((e) -> {
	    model.setProcessThisLoc(Raw16Rec.Location.HIPERSPACE, showHiperSChkB.isSelected());
	    window.updateModel();
	});

	showDataSChkb = new JCheckBox("Show " + Raw16Rec.Location.DATASPACE.getAbbr());
	showDataSChkb.setOpaque(false);
	showDataSChkb.setVisible(model.getLocPresent().contains(Raw16Rec.Location.DATASPACE));
	showDataSChkb.setSelected(model.getProcessThisLoc().contains(Raw16Rec.Location.DATASPACE));
	showDataSChkb.addActionListener((e) -> {
	    model.setProcessThisLoc(Raw16Rec.Location.DATASPACE, showDataSChkb.isSelected());
	    window.updateModel();
	});

	showMemObjSwkChkb = new JCheckBox("Show " + Raw16Rec.Location.SWK_MEMORY_OBJ.getAbbr());
	showMemObjSwkChkb.setOpaque(false);
	showMemObjSwkChkb.setVisible(model.getLocPresent().contains(Raw16Rec.Location.SWK_MEMORY_OBJ));
	showMemObjSwkChkb.setSelected(model.getProcessThisLoc().contains(Raw16Rec.Location.SWK_MEMORY_OBJ));
	showMemObjSwkChkb.addActionListener((e) -> {
	    model.setProcessThisLoc(Raw16Rec.Location.SWK_MEMORY_OBJ, showMemObjSwkChkb.isSelected());
	    window.updateModel();
	});

	showHiperSSwkChkb = new JCheckBox("Show " + Raw16Rec.Location.SWK_HIPERSPACE.getAbbr());
	showHiperSSwkChkb.setOpaque(false);
	showHiperSSwkChkb.setVisible(model.getLocPresent().contains(Raw16Rec.Location.SWK_HIPERSPACE));
	showHiperSSwkChkb.setSelected(model.getProcessThisLoc().contains(Raw16Rec.Location.SWK_HIPERSPACE));
	showHiperSSwkChkb.addActionListener((e) -> {
	    model.setProcessThisLoc(Raw16Rec.Location.SWK_HIPERSPACE, showHiperSSwkChkb.isSelected());
	    window.updateModel();
	});

	showDataSSwkChkb = new JCheckBox("Show " + Raw16Rec.Location.SWK_DATASPACE.getAbbr());
	showDataSSwkChkb.setOpaque(false);
	showDataSSwkChkb.setVisible(model.getLocPresent().contains(Raw16Rec.Location.SWK_DATASPACE));
	showDataSSwkChkb.setSelected(model.getProcessThisLoc().contains(Raw16Rec.Location.SWK_DATASPACE));
	showDataSSwkChkb.addActionListener((e) -> {
	    model.setProcessThisLoc(Raw16Rec.Location.SWK_DATASPACE, showDataSSwkChkb.isSelected());
	    window.updateModel();
	});
	
	showSwkOnlyChkb = new JCheckBox("Show " + Raw16Rec.Location.SWK_ONLY.getAbbr());
	showSwkOnlyChkb.setOpaque(false);
	showSwkOnlyChkb.setVisible(model.getLocPresent().contains(Raw16Rec.Location.SWK_ONLY));
	showSwkOnlyChkb.setSelected(model.getProcessThisLoc().contains(Raw16Rec.Location.SWK_ONLY));
	showSwkOnlyChkb.addActionListener((e) -> {
	    model.setProcessThisLoc(Raw16Rec.Location.SWK_ONLY, showSwkOnlyChkb.isSelected());
	    window.updateModel();
	});

	showZSortChkb = new JCheckBox("Show " + Raw16Rec.Location.USING_Z_SORT.getAbbr());
	showZSortChkb.setOpaque(false);
	showZSortChkb.setVisible(model.getLocPresent().contains(Raw16Rec.Location.USING_Z_SORT));
	showZSortChkb.setSelected(model.getProcessThisLoc().contains(Raw16Rec.Location.USING_Z_SORT));
	showZSortChkb.addActionListener((e) -> {
	    model.setProcessThisLoc(Raw16Rec.Location.USING_Z_SORT, showZSortChkb.isSelected());
	    window.updateModel();
	});

	// Built and configured before placement, because placeInLocPanel adds only the boxes whose
	// visibility is already set.
	placeInLocPanel();

	return locPanel;
    }

    /**
     * Populate the panel with the visible location checkboxes, starting a new
     * column after every five.
     */
    private void placeInLocPanel() {
	// Starts from an empty panel, so hidden boxes take no grid cell and the visible ones pack
	// without gaps.
	locPanel.removeAll();
	
	GridBagConstraints gbc2 = new GridBagConstraints();
	gbc2.fill = GridBagConstraints.BOTH;
	gbc2.anchor = GridBagConstraints.NORTHWEST;
	gbc2.insets = new Insets( 0, 0, 0, 20);
	gbc2.gridy = 0;
	gbc2.gridx = 0;

	if (showMemObjChkB.isVisible()) {
	    locPanel.add(showMemObjChkB, gbc2);
	    // The post-increment compares the row just used. A box placed at row 4 gives 4 > 3, so the
	    // next box starts a new column at row 0. For example, with six visible boxes the first
	    // five fill column 0 (rows 0 to 4) and the sixth goes to column 1, row 0.
	    if ( gbc2.gridy++ > 3) {
		gbc2.gridx++;
		gbc2.gridy = 0;
	    }
	}

	if (showHiperSChkB.isVisible()) {
	    locPanel.add(showHiperSChkB, gbc2);
	    if ( gbc2.gridy++ > 3) {
		gbc2.gridx++;
		gbc2.gridy = 0;
	    }
	}


	if (showDataSChkb.isVisible()) {
	    locPanel.add(showDataSChkb, gbc2);
	    if ( gbc2.gridy++ > 3) {
		gbc2.gridx++;
		gbc2.gridy = 0;
	    }
	}

	if (showMemObjSwkChkb.isVisible()) {
	    locPanel.add(showMemObjSwkChkb, gbc2);
	    if ( gbc2.gridy++ > 3) {
		gbc2.gridx++;
		gbc2.gridy = 0;
	    }
	}

	if (showHiperSSwkChkb.isVisible()) {
	    locPanel.add(showHiperSSwkChkb, gbc2);
	    if ( gbc2.gridy++ > 3) {
		gbc2.gridx++;
		gbc2.gridy = 0;
	    }
	}

	if (showDataSSwkChkb.isVisible()) {
	    locPanel.add(showDataSSwkChkb, gbc2);
	    if ( gbc2.gridy++ > 3) {
		gbc2.gridx++;
		gbc2.gridy = 0;
	    }
	}

	if (showSwkOnlyChkb.isVisible()) {
	    locPanel.add(showSwkOnlyChkb, gbc2);
	    if ( gbc2.gridy++ > 3) {
		gbc2.gridx++;
		gbc2.gridy = 0;
	    }
	}

	if (showZSortChkb.isVisible()) {
	    locPanel.add(showZSortChkb, gbc2);
	    if ( gbc2.gridy++ > 3) {
		gbc2.gridx++;
		gbc2.gridy = 0;
	    }
	}
    }

    /**
     * Same pattern as the location panel: visibility comes from the formats present in the model,
     * and selection from the formats to process.
     */
    private JPanel makeFormatPanel() {

	TitledBorder fmtBorder = BorderFactory.createTitledBorder("Record Format");
	fmtPanel = new JPanel( new GridBagLayout());
	fmtPanel.setOpaque(false);
	fmtPanel.setBorder(fmtBorder);
	
	// The label joins the enum's toString text with its abbreviation in parentheses.
	showFLChkB = new JCheckBox("Show " + Raw16Rec.RecFormat.FIXED_LENGTH.toString() + " ("
		+ Raw16Rec.RecFormat.FIXED_LENGTH.getAbbr() + ")");
	showFLChkB.setOpaque(false);
	showFLChkB.setVisible(model.getFmtPresent().contains(Raw16Rec.RecFormat.FIXED_LENGTH));
	showFLChkB.setSelected(model.getProcessThisFmt().contains(Raw16Rec.RecFormat.FIXED_LENGTH));
	// Writes only this format's flag into the model, then refreshes the window.
	showFLChkB.addActionListener((e) -> {
	    model.setProcessThisFmt(Raw16Rec.RecFormat.FIXED_LENGTH, showFLChkB.isSelected());
	    window.updateModel();
	});

	showVLChkB = new JCheckBox("Show " + Raw16Rec.RecFormat.VARIABLE_LENGTH.toString() + " ("
		+ Raw16Rec.RecFormat.VARIABLE_LENGTH.getAbbr() + ")");
	showVLChkB.setOpaque(false);
	showVLChkB.setVisible(model.getFmtPresent().contains(Raw16Rec.RecFormat.VARIABLE_LENGTH));
	showVLChkB.setSelected(model.getProcessThisFmt().contains(Raw16Rec.RecFormat.VARIABLE_LENGTH));
	showVLChkB.addActionListener((e) -> {
	    model.setProcessThisFmt(Raw16Rec.RecFormat.VARIABLE_LENGTH, showVLChkB.isSelected());
	    window.updateModel();
	});

	showVBSChkB = new JCheckBox("Show " + Raw16Rec.RecFormat.VARIABLE_LENGTH_SPANNED.toString() + " ("
		+ Raw16Rec.RecFormat.VARIABLE_LENGTH_SPANNED.getAbbr() + ")");
	showVBSChkB.setOpaque(false);
	showVBSChkB.setVisible(model.getFmtPresent().contains(Raw16Rec.RecFormat.VARIABLE_LENGTH_SPANNED));
	showVBSChkB.setSelected(model.getProcessThisFmt().contains(Raw16Rec.RecFormat.VARIABLE_LENGTH_SPANNED));
	showVBSChkB.addActionListener((e) -> {
	    model.setProcessThisFmt(Raw16Rec.RecFormat.VARIABLE_LENGTH_SPANNED, showVBSChkB.isSelected());
	    window.updateModel();
	});

	placeInFmtPanel();

	return fmtPanel;
    }

    /**
     * Populate the panel with the visible format checkboxes, starting a new
     * column after every five.
     */
    private void placeInFmtPanel() {
	fmtPanel.removeAll();
	GridBagConstraints gbc2 = new GridBagConstraints();
	gbc2.fill = GridBagConstraints.BOTH;
	gbc2.anchor = GridBagConstraints.NORTHWEST;
	gbc2.insets = new Insets( 0, 0, 0, 20);
	gbc2.gridy = 0;
	gbc2.gridx = 0;

	// There are only three format boxes, so the column-wrap check never fires here, and the boxes
	// always stay in column 0.
	if (showFLChkB.isVisible()) {
	    fmtPanel.add(showFLChkB, gbc2);
	    if ( gbc2.gridy++ > 3) {
		gbc2.gridx++;
		gbc2.gridy = 0;
	    }
	}


	if (showVLChkB.isVisible()) {
	    fmtPanel.add(showVLChkB, gbc2);
	    if ( gbc2.gridy++ > 3) {
		gbc2.gridx++;
		gbc2.gridy = 0;
	    }
	}

	if (showVBSChkB.isVisible()) {
	    fmtPanel.add(showVBSChkB, gbc2);
	    if ( gbc2.gridy++ > 3) {
		gbc2.gridx++;
		gbc2.gridy = 0;
	    }
	}

    }

    /**
     * Builds a scrollable list of include masks with Add, Modify, Remove and Import buttons. Every
     * button handler edits the local list first and then calls updateModel, which pushes all three
     * lists to the model.
     */
    private JPanel makeJobIncPanel() {
	TitledBorder dsJobListBorder = BorderFactory.createTitledBorder("Job Name Include Mask");
	JPanel jobListPanel = new JPanel();
	jobListPanel.setOpaque(false);
	jobListPanel.setBorder(dsJobListBorder);
	jobListPanel.setLayout(new GridBagLayout());
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.gridy = 0;

	// add list model to job list
	jobIncList = new JList<>();
	jobIncList.setModel(new DefaultListModel<>());
	JPanel jobScrollPanel = new JPanel();
	jobScrollPanel.setOpaque(false);
	JScrollPane jobPane = new JScrollPane(jobIncList);
	jobPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
	jobScrollPanel.add(jobPane);
	jobListPanel.add(jobScrollPanel, gbc);
	jobPane.setPreferredSize(new Dimension(150, 112));
	jobScrollPanel.setMinimumSize(new Dimension(150, 120));

	JPanel jobButtonPanel = new JPanel();
	jobButtonPanel.setOpaque(false);
	jobButtonPanel.setLayout(new GridBagLayout());
	GridBagConstraints gbc2 = new GridBagConstraints();
	gbc2.gridy = 0;
	gbc2.insets = new Insets( 0, 5, 0, 5);
	

	// Icons are loaded from the class-path root through the class loader. If an icon resource
	// cannot be found, getResource returns null.
	JButton jobListAddB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("add.gif")));
	jobListAddB.setMargin(new Insets(0, 0, 0, 0));
	jobListAddB.setToolTipText("Add");
	jobListAddB.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent e) {
		// updateModel runs even when the dialog was cancelled or the mask was rejected. In that
		// case it pushes lists that have not changed.
		addAJob(true);
		updateModel();
	    }
	});

	JButton jobListModifyB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("modify.gif")));
	jobListModifyB.setMargin(new Insets(0, 0, 0, 0));
	jobListModifyB.setToolTipText("Modify");
	// Modify and Remove start disabled and are enabled only by the selection listener below.
	jobListModifyB.setEnabled(false);
	jobListModifyB.addActionListener(new ActionListener() {

	    @Override
	    public void actionPerformed(ActionEvent e) {
		modifyAJob(true);
		updateModel();

	    }

	});

	JButton jobListRemoveB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("remove.gif")));
	jobListRemoveB.setMargin(new Insets(0, 0, 0, 0));
	jobListRemoveB.setToolTipText("Remove");
	jobListRemoveB.setEnabled(false);
	jobListRemoveB.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent e) {
		removeAJob(true);
		updateModel();

	    }
	});

	JButton jobImportB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("Copy24.gif")));
	jobImportB.setMargin(new Insets(0, 0, 0, 0));
	jobImportB.setToolTipText("Import from txt file.");
	jobImportB.addActionListener(new ActionListener() {

	    @Override
	    public void actionPerformed(ActionEvent e) {
		// MaskTextImporter fills the given list from a text file, using the shared job-mask
		// criteria. The list is then copied into the model like any other edit.
		MaskTextImporter.importFromFile(window, jobIncList, FilterUtils.jobMaskCriteria);
		updateModel();
	    }

	});

	ListSelectionListener listSelectionListener = new ListSelectionListener() {
	    @Override
	    public void valueChanged(ListSelectionEvent listSelectionEvent) {
		// Ignores the in-between events of a drag selection. Modify needs exactly one selected
		// row, because modifyAJob edits a single entry. Remove needs at least one.
		if (!listSelectionEvent.getValueIsAdjusting()) {
		    jobListModifyB.setEnabled(((JList) listSelectionEvent.getSource()).getSelectedIndices().length == 1);
		    jobListRemoveB
			    .setEnabled(((JList) listSelectionEvent.getSource()).getSelectedIndices().length > 0);
		}
	    }
	};

	jobIncList.addListSelectionListener(listSelectionListener);

	// add job list button panel
	jobButtonPanel.add(jobListAddB, gbc2);
	jobButtonPanel.add(jobListModifyB, gbc2);
	jobButtonPanel.add(jobListRemoveB, gbc2);
	jobButtonPanel.add(jobImportB, gbc2);
	gbc.gridy++;
	jobListPanel.add(jobButtonPanel, gbc);

	// Preloads masks that are already in the model, so a newly built panel shows the current
	// filter.
	if (model.getIncJobs().size() > 0) {
	    updateJobIncludePanel(model.getIncJobs());
	}
	return jobListPanel;
    }

    /**
     * Mirror of the include panel, working on jobExcList. It passes false to the shared add,
     * modify and remove helpers.
     */
    private JPanel makeJobExcPanel() {
	TitledBorder dsJobListBorder = BorderFactory.createTitledBorder("Job Name Exclude Mask");
	JPanel jobListPanel = new JPanel();
	jobListPanel.setOpaque(false);
	jobListPanel.setBorder(dsJobListBorder);
	jobListPanel.setLayout(new GridBagLayout());
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.gridy = 0;

	// add list model to job list
	jobExcList = new JList<>();
	jobExcList.setModel(new DefaultListModel<>());
	JPanel jobScrollPanel = new JPanel();
	jobScrollPanel.setOpaque(false);
	JScrollPane jobPane = new JScrollPane(jobExcList);
	jobPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
	jobScrollPanel.add(jobPane);
	jobListPanel.add(jobScrollPanel, gbc);
	jobPane.setPreferredSize(new Dimension(150, 112));
	jobScrollPanel.setMinimumSize(new Dimension(150, 120));

	JPanel jobButtonPanel = new JPanel();
	jobButtonPanel.setOpaque(false);
	jobButtonPanel.setLayout(new GridBagLayout());
	GridBagConstraints gbc2 = new GridBagConstraints();
	gbc2.gridy = 0;
	gbc2.insets = new Insets( 0, 5, 0, 5);

	JButton jobListAddB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("add.gif")));
	jobListAddB.setMargin(new Insets(0, 0, 0, 0));
	jobListAddB.setToolTipText("Add");
	jobListAddB.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent e) {
		addAJob(false);
		updateModel();
	    }
	});

	JButton jobListModifyB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("modify.gif")));
	jobListModifyB.setMargin(new Insets(0, 0, 0, 0));
	jobListModifyB.setToolTipText("Modify");
	jobListModifyB.setEnabled(false);
	jobListModifyB.addActionListener(new ActionListener() {

	    @Override
	    public void actionPerformed(ActionEvent e) {
		modifyAJob(false);
		updateModel();

	    }

	});

	JButton jobListRemoveB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("remove.gif")));
	jobListRemoveB.setMargin(new Insets(0, 0, 0, 0));
	jobListRemoveB.setToolTipText("Remove");
	jobListRemoveB.setEnabled(false);
	jobListRemoveB.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent e) {
		removeAJob(false);
		updateModel();

	    }
	});

	JButton jobImportB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("Copy24.gif")));
	jobImportB.setMargin(new Insets(0, 0, 0, 0));
	jobImportB.setToolTipText("Import from txt file.");
	jobImportB.addActionListener(new ActionListener() {

	    @Override
	    public void actionPerformed(ActionEvent e) {
		MaskTextImporter.importFromFile(window, jobExcList, FilterUtils.jobMaskCriteria);
		updateModel();
	    }

	});

	ListSelectionListener listSelectionListener = new ListSelectionListener() {
	    @Override
	    public void valueChanged(ListSelectionEvent listSelectionEvent) {
		if (!listSelectionEvent.getValueIsAdjusting()) {
		    jobListModifyB.setEnabled(((JList) listSelectionEvent.getSource()).getSelectedIndices().length == 1);
		    jobListRemoveB
			    .setEnabled(((JList) listSelectionEvent.getSource()).getSelectedIndices().length > 0);
		}
	    }
	};

	jobExcList.addListSelectionListener(listSelectionListener);

	// add job list button panel
	jobButtonPanel.add(jobListAddB, gbc2);
	jobButtonPanel.add(jobListModifyB, gbc2);
	jobButtonPanel.add(jobListRemoveB, gbc2);
	jobButtonPanel.add(jobImportB, gbc2);
	gbc.gridy++;
	jobListPanel.add(jobButtonPanel, gbc);

	// Preloads any exclude masks the model already holds.
	if (model.getExcJobs().size() > 0) {
	    updateJobExcludePanel(model.getExcJobs());
	}
	return jobListPanel;
    }

    /**
     * Asks for a mask, uppercases it, and checks every character against validChars. The first bad
     * character shows an error and nothing is added. For example, "payr*" becomes "PAYR*" and is
     * added, while "PAY-1" is rejected at '-'.
     */
    private void addAJob(boolean isInclude) {

	String inputValue = JOptionPane.showInputDialog(this,
		"Please input job name mask. (? for a single character,\n * for any number of character values.)",
		"Select Job Name Mask", JOptionPane.QUESTION_MESSAGE);

	// A null result means the dialog was cancelled, and the list is left unchanged.
	if (inputValue != null) {
	    inputValue = inputValue.toUpperCase();
	    for (int i = 0; i < inputValue.length(); i++) {
		if (-1 == this.validChars.indexOf(inputValue.charAt(i))) {
		    JOptionPane.showMessageDialog(this, "Invalid character: " + inputValue.charAt(i) + " in job mask.",
			    "IBM zBNA", JOptionPane.ERROR_MESSAGE);
		    return;
		}

	    }
	    // The entry is appended with no duplicate check. An empty entry passes the character loop
	    // and is also appended.
	    if (isInclude) {
		((DefaultListModel)(jobIncList.getModel())).addElement(inputValue);
	    } else {
		((DefaultListModel)(jobExcList.getModel())).addElement(inputValue);
	    }

	}

    }

    /**
     * Edits the one selected mask. The dialog is prefilled with the current value, and the new
     * value goes through the same uppercase and character check as addAJob.
     */
    private void modifyAJob(boolean isInclude) {
	int[] values = (isInclude) ? jobIncList.getSelectedIndices() : jobExcList.getSelectedIndices();
	// Returns with no dialog unless exactly one row is selected. The button's enable rule normally
	// ensures this.
	if (values.length != 1) {
	    return;
	}

	String inputValue = (String) JOptionPane.showInputDialog(this,
		"Please input job name mask. (? for a single character,\n * for any number of character values.)",
		"Select Job Name Mask", JOptionPane.QUESTION_MESSAGE, null, null,
		(isInclude) ? jobIncList.getSelectedValue() : jobExcList.getSelectedValue());

	if (inputValue != null) {
	    inputValue = inputValue.toUpperCase();
	    for (int i = 0; i < inputValue.length(); i++) {
		if (-1 == this.validChars.indexOf(inputValue.charAt(i))) {
		    JOptionPane.showMessageDialog(this, "Invalid character: " + inputValue.charAt(i) + " in job mask.",
			    "IBM zBNA", JOptionPane.ERROR_MESSAGE);
		    return;
		}

	    }
	    // The old entry is removed by index and the new one is appended. An edited mask therefore
	    // moves to the end of the list instead of keeping its place.
	    if (isInclude) {
		((DefaultListModel)(jobIncList.getModel())).remove(values[0]);
		((DefaultListModel)(jobIncList.getModel())).addElement(inputValue);
	    } else {
		((DefaultListModel)(jobExcList.getModel())).remove(values[0]);
		((DefaultListModel)(jobExcList.getModel())).addElement(inputValue);
	    }

	}

    }

    /**
     * Deletes every selected row from the chosen list. With no selection it does nothing.
     */
    private void removeAJob(boolean isInclude) {
	int[] values = (isInclude) ? jobIncList.getSelectedIndices() : jobExcList.getSelectedIndices();
	if (values.length > 0) {

	    DefaultListModel<String> listModel = (isInclude) ? (DefaultListModel)(jobIncList.getModel()) : (DefaultListModel)(jobExcList.getModel());
	    
	    // Removes from the highest index down, so earlier removals do not shift rows still waiting
	    // to be removed. For example, with rows 1 and 3 selected, row 3 goes first and then row 1.
	    // Going upward, removing row 1 would make index 3 point at the old row 4.
	    for (int i = values.length - 1; i >= 0; i--) {
		listModel.remove(values[i]);
	    }
	}
    }

    /**
     * Appends the given name to the exclude list with no character check and no model push. The
     * model sees it the next time updateModel copies the lists.
     */
    void excludeJob(String jobName) {
	((DefaultListModel)(jobExcList.getModel())).addElement(jobName);

    }

    /**
     * The step exclusion list has only a Remove button. Its entries arrive through excludeStep or
     * from the model's excluded-steps list.
     */
    private JPanel makeJStepExcPanel() {
	TitledBorder sortListBorder = BorderFactory.createTitledBorder("Excluded Steps by Job Name, Step #, Reader Date");
	JPanel jStepExcPanel = new JPanel();
	jStepExcPanel.setOpaque(false);
	jStepExcPanel.setBorder(sortListBorder);
	jStepExcPanel.setLayout(new GridBagLayout());
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.gridy = 0;

	// add list model to sort list
	jStepExcList = new JList<>();
	jStepExcList.setModel(new DefaultListModel<>());
	JPanel stepPane = new JPanel();
	stepPane.setOpaque(false);
	JScrollPane stepJSPane = new JScrollPane(jStepExcList);
	stepJSPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
	stepPane.add(stepJSPane);
	jStepExcPanel.add(stepPane, gbc);
	stepJSPane.setPreferredSize(new Dimension(325, 112));
	stepPane.setMinimumSize(new Dimension(325, 120));

	JPanel jStepExcButtonPanel = new JPanel();
	jStepExcButtonPanel.setOpaque(false);
	jStepExcButtonPanel.setLayout(new GridBagLayout());
	GridBagConstraints gbc2 = new GridBagConstraints();
	gbc2.gridy = 0;
	gbc2.insets = new Insets( 0, 5, 0, 5);
	
	

	JButton jStepListRemoveB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("remove.gif")));
	jStepListRemoveB.setMargin(new Insets(0, 0, 0, 0));
	jStepListRemoveB.setToolTipText("Remove");
	jStepListRemoveB.setEnabled(false);
	jStepListRemoveB.addActionListener(new ActionListener() {
	    @Override
	    public void actionPerformed(ActionEvent e) {
		removeAStep();
		updateModel();
	    }
	});

	ListSelectionListener listSelectionListener = new ListSelectionListener() {
	    @Override
	    public void valueChanged(ListSelectionEvent listSelectionEvent) {
		// Remove is enabled only while at least one row is selected, and only once the selection
		// has settled.
		if (!listSelectionEvent.getValueIsAdjusting()) {
		    jStepListRemoveB
			    .setEnabled(((JList) listSelectionEvent.getSource()).getSelectedIndices().length > 0);
		}
	    }
	};

	jStepExcList.addListSelectionListener(listSelectionListener);

	jStepExcButtonPanel.add(jStepListRemoveB, gbc2);
	gbc.gridy++;
	jStepExcPanel.add(jStepExcButtonPanel, gbc);

	// Shows any step exclusions that the model already holds.
	if (model.getExcSteps().size() > 0) {
	    updateJStepExcludePanel(model.getExcSteps());
	}

	return jStepExcPanel;

    }

    /**
     * Uses the same descending-index removal as removeAJob, so that multiple selected rows are
     * removed correctly.
     */
    private void removeAStep() {
	int[] values = jStepExcList.getSelectedIndices();
	if (values.length > 0) {

	    DefaultListModel<String> listModel = (DefaultListModel)(jStepExcList.getModel());
	    
	    for (int i = values.length - 1; i >= 0; i--) {
		listModel.remove(values[i]);
	    }
	}
    }

    /**
     * Appends a step entry without pushing it to the model. It reaches the model when updateModel
     * next runs.
     */
    void excludeStep(String sortString) {
	((DefaultListModel)(jStepExcList.getModel())).addElement(sortString);

    }

    private JButton makeIneligibleButton() {
	ineligibleButton = new JButton("Show ineligible job steps");  
	ineligibleButton.addActionListener( new ActionListener() {

	    @Override
	    public void actionPerformed(ActionEvent e) {
		// Each click creates a separate window from the current model and the window's data.
		new SortIneligibleWindow(model, window.bnaData , window.getGraphicsConfiguration());
		
	    }
	    
	});
	
	return ineligibleButton;
    }

    /**
     * Copies each list into a new ArrayList and hands it to the model, replacing the model's
     * previous list, and then refreshes the window. The model then sends Job Include, Job Exclude
     * and Exclude Steps events with lists equal to what is shown, so propertyChange skips
     * rebuilding them.
     */
    @SuppressWarnings("unchecked")
    protected void updateModel() {
	DefaultListModel<String> dlm = null;
	// A list that is not built yet counts as empty, because the loop bound becomes 0 when dlm is
	// null.
	if (jobIncList != null) {
	    dlm = (DefaultListModel)(jobIncList.getModel());
	}
	ArrayList<String> jobsInc = new ArrayList<String>();
	for (int i = 0; i < ((dlm == null) ? 0 : dlm.getSize()); i++) {
	    jobsInc.add(dlm.elementAt(i));
	}
	model.setIncJobs(jobsInc);

	if (jobExcList != null) {
	    dlm = (DefaultListModel)(jobExcList.getModel());
	}
	ArrayList<String> jobsExc = new ArrayList<String>();
	for (int i = 0; i < ((dlm == null) ? 0 : dlm.getSize()); i++) {
	    jobsExc.add(dlm.elementAt(i));
	}
	model.setExcJobs(jobsExc);

	if (jStepExcList != null) {
	    dlm = (DefaultListModel)(jStepExcList.getModel());
	}
	ArrayList<String> sortExc = new ArrayList<String>();
	for (int i = 0; i < ((dlm == null) ? 0 : dlm.getSize()); i++) {
	    sortExc.add(dlm.elementAt(i));
	}
	model.setExcSteps(sortExc);

	window.updateModel();

    }

    /**
     * Reloads both visibility and selection of every location box from the model, then re-lays out
     * the panel. Calling setSelected in code does not fire the boxes' ActionListeners, so this
     * sync does not write back into the model.
     */
    private void updateLocPanel() {
	Set<Location> locPresent = model.getLocPresent();
	showMemObjChkB.setVisible(locPresent.contains(Location.MEMORY_OBJ));
	showHiperSChkB.setVisible(locPresent.contains(Location.HIPERSPACE));
	showDataSChkb.setVisible(locPresent.contains(Location.DATASPACE));
	showMemObjSwkChkb.setVisible(locPresent.contains(Location.SWK_MEMORY_OBJ));
	showHiperSSwkChkb.setVisible(locPresent.contains(Location.SWK_HIPERSPACE));
	showDataSSwkChkb.setVisible(locPresent.contains(Location.SWK_DATASPACE));
	showSwkOnlyChkb.setVisible(locPresent.contains(Location.SWK_ONLY));
	showZSortChkb.setVisible(locPresent.contains(Location.USING_Z_SORT));
	
	Set<Location> processThisLoc=model.getProcessThisLoc();
	showMemObjChkB.setSelected(processThisLoc.contains(Location.MEMORY_OBJ));
	showHiperSChkB.setSelected(processThisLoc.contains(Location.HIPERSPACE));
	showDataSChkb.setSelected(processThisLoc.contains(Location.DATASPACE));
	showMemObjSwkChkb.setSelected(processThisLoc.contains(Location.SWK_MEMORY_OBJ));
	showHiperSSwkChkb.setSelected(processThisLoc.contains(Location.SWK_HIPERSPACE));
	showDataSSwkChkb.setSelected(processThisLoc.contains(Location.SWK_DATASPACE));
	showSwkOnlyChkb.setSelected(processThisLoc.contains(Location.SWK_ONLY));
	showZSortChkb.setSelected(processThisLoc.contains(Location.USING_Z_SORT));
	
	placeInLocPanel();
    }

    /**
     * Format equivalent of updateLocPanel: it copies visibility and selection from the model, then
     * repacks the panel.
     */
    private void updateFormatPanel() {
	Set<RecFormat> fmtPresent = model.getFmtPresent();
	showFLChkB.setVisible(fmtPresent.contains(RecFormat.FIXED_LENGTH));
	showVLChkB.setVisible(fmtPresent.contains(RecFormat.VARIABLE_LENGTH));
	showVBSChkB.setVisible(fmtPresent.contains(RecFormat.VARIABLE_LENGTH_SPANNED));
	
	Set<RecFormat> processThisFmt=model.getProcessThisFmt();
	showFLChkB.setSelected(processThisFmt.contains(RecFormat.FIXED_LENGTH));
	showVLChkB.setSelected(processThisFmt.contains(RecFormat.VARIABLE_LENGTH));
	showVBSChkB.setSelected(processThisFmt.contains(RecFormat.VARIABLE_LENGTH_SPANNED));
	
	placeInFmtPanel();
    }

    /**
     * Replaces the whole include list with the given values, in order. A null argument leaves the
     * list as it is. Each element is cast to String, so a non-string element throws a
     * ClassCastException.
     */
    private void updateJobIncludePanel(List<?> newModelVal) {
	if (newModelVal != null) {
	    ((DefaultListModel<String>)(jobIncList.getModel())).clear();
	    List<?> jobs = (List<?>) newModelVal;
	    for (Object s : jobs) {
		((DefaultListModel<String>)(jobIncList.getModel())).addElement((String) s);
	    }
	}
    }

    /**
     * Same full replacement for the exclude mask list.
     */
    private void updateJobExcludePanel(List<?> newModelVal) {
	if (newModelVal != null) {
	    ((DefaultListModel<String>)(jobExcList.getModel())).clear();
	    List<?> jobs = (List<?>) newModelVal;
	    for (Object s : jobs) {
		((DefaultListModel<String>)(jobExcList.getModel())).addElement((String) s);
	    }
	}
    }

    /**
     * Same full replacement for the excluded steps list.
     */
    private void updateJStepExcludePanel(List<?> newModelVal) {
	if (newModelVal != null) {
	    ((DefaultListModel<String>)(jStepExcList.getModel())).clear();
	    List<?> sorts = (List<?>) newModelVal;
	    for (Object s : sorts) {
		((DefaultListModel<String>)(jStepExcList.getModel())).addElement((String) s);
	    }
	}
    }

    /**
     * Callback for model notification of changes to interesting values.
     */

    @SuppressWarnings("unchecked")
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
	// Time and date changes are only logged, and this panel shows nothing that depends on them.
	if (evt.getPropertyName().equals("Time Limit") || evt.getPropertyName().equals("Start Date")
		|| evt.getPropertyName().equals("End Date")) {
	    System.out.println("Sort Received Property Change for: " + evt.getPropertyName());
	} else {
	    // The set of locations present changed, so both visibility and selection are rebuilt and
	    // the panel is repacked.
	    if (evt.getPropertyName().equals("Location Present")) {
		System.out.println("Sort Received Property Change for Location Present");
		updateLocPanel();
	    } else {
		if (evt.getPropertyName().equals("Process Location")) {
		    System.out.println("Sort Received Property Change for Process Location Old Value: "
			    + evt.getOldValue().toString() + " New Value: " + evt.getNewValue().toString());
		    // check for any set differences and update if needed
		    boolean needRefresh = false;
		    // Compares each checkbox's selection with the new set and redraws only if at least one
		    // differs. A change that came from a click on this panel already matches, so it causes
		    // no extra refresh.
		    Set<?> newVal = (Set<?>) evt.getNewValue();
		    if (showMemObjChkB != null && showMemObjChkB.isSelected() != newVal.contains(Location.MEMORY_OBJ)) {
			needRefresh = true;
		    }
		    if (showHiperSChkB != null && showHiperSChkB.isSelected() != newVal.contains(Location.HIPERSPACE)) {
			needRefresh = true;
		    }
		    if (showDataSChkb != null && showDataSChkb.isSelected() != newVal.contains(Location.DATASPACE)) {
			needRefresh = true;
		    }
		    if (showMemObjSwkChkb != null
			    && showMemObjSwkChkb.isSelected() != newVal.contains(Location.SWK_MEMORY_OBJ)) {
			needRefresh = true;
		    }
		    if (showHiperSSwkChkb != null
			    && showHiperSSwkChkb.isSelected() != newVal.contains(Location.SWK_HIPERSPACE)) {
			needRefresh = true;
		    }
		    if (showDataSSwkChkb != null
			    && showDataSSwkChkb.isSelected() != newVal.contains(Location.SWK_DATASPACE)) {
			needRefresh = true;
		    }
		    if (showSwkOnlyChkb != null
			    && showSwkOnlyChkb.isSelected() != newVal.contains(Location.SWK_ONLY)) {
			needRefresh = true;
		    }
		    if (showZSortChkb != null
			    && showZSortChkb.isSelected() != newVal.contains(Location.USING_Z_SORT)) {
			needRefresh = true;
		    }

		    if (needRefresh) {
			updateLocPanel();
		    }
		} else {
		    // The set of formats present changed, so the format boxes are rebuilt.
		    if (evt.getPropertyName().equals("Record Format Present")) {
			System.out.println("Sort Received Property Change for Record Format Present");
			updateFormatPanel();
		    } else {
			if (evt.getPropertyName().equals("Process Record Format")) {
			    System.out.println("Sort Received Property Change for Process Record Format Old Value: "
				    + evt.getOldValue().toString() + " New Value: " + evt.getNewValue().toString());
			    // check for any set differences and update if needed
			    boolean needRefresh = false;
			    // Refreshes only on a mismatch. For example, if FB is checked and the new set
			    // still contains FIXED_LENGTH while the other two flags also agree, nothing is
			    // redrawn.
			    Set<?> newVal = (Set<?>) evt.getNewValue();
			    if (showFLChkB != null
				    && showFLChkB.isSelected() != newVal.contains(RecFormat.FIXED_LENGTH)) {
				needRefresh = true;
			    }
			    if (showVLChkB != null
				    && showVLChkB.isSelected() != newVal.contains(RecFormat.VARIABLE_LENGTH)) {
				needRefresh = true;
			    }
			    if (showVBSChkB != null
				    && showVBSChkB.isSelected() != newVal.contains(RecFormat.VARIABLE_LENGTH_SPANNED)) {
				needRefresh = true;
			    }
			    if (needRefresh) {
				updateFormatPanel();
			    }
			} else {
			    if (evt.getPropertyName().equals("Job Include")) {
				System.out.println("Sort Received Property Change for Sort Job Include Masks Old Value: "
					+ evt.getOldValue().toString() + " New Value: " + evt.getNewValue().toString());
				// Turns the displayed entries into a List<String>, so List.equals can compare them
				// element by element and in order with the model's new list.
				Object[] currentValues = ((DefaultListModel)(jobIncList.getModel())).toArray();
				List<String> currentList = Arrays.asList(Arrays.stream(currentValues).toArray(String[]::new));
				// Rebuilds only when the contents differ. An event caused by this panel's own
				// updateModel matches, so the list and its selection stay untouched.
				if ( !currentList.equals(evt.getNewValue())) {
				    this.updateJobIncludePanel((List<String>) evt.getNewValue());
				}
			    } else {
				if (evt.getPropertyName().equals("Job Exclude")) {
				    System.out.println("Sort Received Property Change for Sort Job Exclude Masks Old Value: "
					    + evt.getOldValue().toString() + " New Value: " + evt.getNewValue().toString());
					// Same content comparison for exclude masks before any rebuild.
					Object[] currentValues = ((DefaultListModel)(jobExcList.getModel())).toArray();
					List<String> currentList = Arrays.asList(Arrays.stream(currentValues).toArray(String[]::new));
					if ( !currentList.equals(evt.getNewValue())) {
				    this.updateJobExcludePanel((List<String>) evt.getNewValue());
				}
			    } else {
				if (evt.getPropertyName().equals("Exclude Steps")) {
				    System.out.println("Sort Received Property Change for Job Steps Excluded Old Value: "
					    + evt.getOldValue().toString() + " New Value: " + evt.getNewValue().toString());
					// Same content comparison for excluded steps before any rebuild.
					Object[] currentValues = ((DefaultListModel)(jStepExcList.getModel())).toArray();
					List<String> currentList = Arrays.asList(Arrays.stream(currentValues).toArray(String[]::new));
					if ( !currentList.equals(evt.getNewValue())) {
					this.updateJStepExcludePanel((List<String>) evt.getNewValue());
				    }
				} else {
				    // Machine Type, Model Update and Key Jobs are ignored without a message. Any
				    // other name is logged as unknown.
				    if (!evt.getPropertyName().equals("Machine Type")
					    && !evt.getPropertyName().equals("Model Update")
					    && !evt.getPropertyName().equals("Key Jobs")) { // Unknown type of notification
					System.out.println("Sort Unknown PropertyChangeEvent Received: " + evt.getPropertyName());
				    }
				}
				}
			    }
			}
		    }
		}
	    }
	}
    }

}
