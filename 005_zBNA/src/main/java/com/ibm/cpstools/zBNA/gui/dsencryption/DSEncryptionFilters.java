/*
 * Builds the Swing panel of filter controls for the data set encryption view and keeps it in step
 * with a DSEncryptionModel in both directions. Check boxes and radio buttons write one model
 * setting each and call window.updateModel directly. The DSN, job and service class controls go
 * through updateModel, which copies all of them into the model before calling window.updateModel.
 * Model changes come back through propertyChange, which compares each new value with what the
 * controls show and rebuilds a control only when they differ.
 */
package com.ibm.cpstools.zBNA.gui.dsencryption;

import com.ibm.cpstools.zBNA.Parser.Raw426Rec.DSType;
import com.ibm.cpstools.zBNA.filters.KeyOnly;
import com.ibm.cpstools.zBNA.filters.KeyOnly.State;
import com.ibm.cpstools.zBNA.gui.MaskTextImporter;
import com.ibm.cpstools.zBNA.model.FilterUtils;
import com.ibm.cpstools.zBNA.model.dsencryption.DSEncryptionModel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Keeps a reference to every control so that propertyChange can update them, and registers itself
 * with the model as the last step of initialize.
 */
@SuppressWarnings("javadoc")
public class DSEncryptionFilters extends JPanel implements PropertyChangeListener
{

    /**
     * Owning window: the source of the model and bnaData, the parent for dialogs and cursor
     * changes, and the target of updateModel after each model edit.
     */
    DSEncryptionWindow window;
    /**
     * Model at index 0 of the window. It seeds every control and is written by every listener, so
     * it is set in the constructor before initialize, since each make method reads it.
     */
    DSEncryptionModel model;

    /**
     * Rebuilt by placeItemsInDSTypePanel whenever check box visibility changes.
     */
    private JPanel     dsTypePanel;         // Container panel for the data set type check boxes
    // CheckBoxes for showing various data set types.  
    protected JCheckBox           showPhysSeqChkB;
    protected JCheckBox           showExtPhysSeqChkB;
    protected JCheckBox           showKSDSiChkB;
    protected JCheckBox           showKSDSdChkB;
    protected JCheckBox           showVarRRDSiChkB;
    protected JCheckBox           showVarRRDSdChkB;
    protected JCheckBox           showFixedRRDSChkB;
    protected JCheckBox           showESDSChkB;
    protected JCheckBox           showLinearChkB;
    protected JCheckBox           showPDSEChkB;

    // Set of CheckBoxes for getSelectedCBNames().
    Set<JCheckBox> chkBSet;

    /**
     * Selected exactly when the include list holds "*". Its item listener adds or removes that
     * entry, and the include edit methods set it to match the list.
     */
    protected JToggleButton dsnIncludeToggle;
    /**
     * Include masks in display order, backed by a DefaultListModel that every edit casts to.
     */
    protected JList<String> dsnIncList;
    /**
     * Mirrors model.isAggMask(). Its label and tooltip come from AGG_MASK_TEXT row 1 when the flag
     * is true and row 0 when it is false.
     */
    protected JToggleButton aggMaskToggle;
    protected JList<String> dsnExcList;
    /**
     * Holds every valid service class. Only its selection is filter state, and updateModel copies
     * that selection to the model.
     */
    protected JList<String> scfList;
    // True while updateServiceClassPanel restores the selection from the model.
    private boolean updatingScfList = false;
    /**
     * Job name masks in display order, edited by addAJob, modifyAJob, removeAJob and the import
     * button.
     */
    protected JList<String> jobList;
    // Show ineligible data sets button.
    protected JButton             ineligibleButton;
    /**
     * The three key radio buttons map one to one onto KeyOnly.State ALL, KEY_ONLY and NO_KEY.
     */
    protected JRadioButton        showAllK;
    protected JRadioButton        showKeyOnly;
    protected JRadioButton        showNoKey;
    /**
     * Groups the three key radio buttons so that selecting one deselects the others.
     */
    protected ButtonGroup         keyOnlyGroup;
    
    // The descriptive text next to toggle buttons on the window.
    // Dimension 1: Use Aggregate or Disaggregate. Dimension 2: Button Text or Tooltip Text.
    private static final String[][] AGG_MASK_TEXT = {
    	{"Aggregate Include Mask", "Data Set statistics will be aggregated by Job Name mask instead of individual jobs."},
    	{"Disaggregate Include Mask", "Data Set statistics will be aggregated by individual job."}
    };

    /**
     * Takes the window's model 0 as a DSEncryptionModel and builds every control from its current
     * values.
     */
    public DSEncryptionFilters(DSEncryptionWindow window)
    {
        this.window = window;
        model = (DSEncryptionModel) window.getModel(0);
        initialize();

    }

    private void initialize()
    {
        // Row 0 holds the type, include and key panels. Row 1 holds the service class, job and
        // exclude panels. Row 2 holds the ineligible button.
        setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;

        gbc.gridx = 0;
        gbc.gridy = 0;
        // The type panel spans columns 0 and 1, so the include and key panels land in columns 2
        // and 3.
        gbc.gridwidth = 2;
        add(makeDSTypePanel(), gbc);

        gbc.gridx = gbc.gridx + 2;
        gbc.gridwidth = 1;
        add(makeDsnIncPanel(), gbc);

        gbc.gridx++;
        add(makeKeyOnlyPanel(), gbc);

        gbc.gridx = 0;
        // The second row restarts at column 0 with single-column cells.
        gbc.gridy++;
        add(makeServiceClassPanel(), gbc);

        gbc.gridx++;
        add(makeJobPanel(), gbc);

        gbc.gridx++;
        add(makeDsnExcPanel(), gbc);

        gbc.gridx = 0;
        gbc.gridy++;
        gbc.gridwidth = 3;
        // Extra top inset separates the button row from the filter panels above it.
        gbc.insets = new Insets(20, 0 , 5, 0);
        gbc.anchor = GridBagConstraints.CENTER;
        // NONE keeps the button at its preferred size, centred across three columns, instead of
        // stretching it to the cell.
        gbc.fill = GridBagConstraints.NONE;
        add(makeIneligibleButton(), gbc);
        
        // Registering last means every list, toggle and radio button exists before an event can
        // arrive. propertyChange dereferences most of them without null checks.
        model.addPropertyChangeListener(this);
    }

    /**
     * Adds only the visible type check boxes to dsTypePanel, filling columns of five from top to
     * bottom and then moving right.
     */
    private void placeItemsInDSTypePanel()
    {
        // Clearing first lets hidden boxes drop out and lets visible ones repack without empty
        // cells.
        dsTypePanel.removeAll();

        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.fill = GridBagConstraints.BOTH;
        gbc2.anchor = GridBagConstraints.NORTHWEST;
        gbc2.insets = new Insets(0, 0, 0, 20);
        gbc2.gridy = 0;
        gbc2.gridx = 0;

        // Each block adds a visible box at the current cell. The post-increment inside the test
        // moves to the next row, and after a box goes into row 4 the next one starts at row 0 of
        // the next column.
        if (showPhysSeqChkB.isVisible())
        {
            dsTypePanel.add(showPhysSeqChkB, gbc2);
            // Example: boxes in rows 0 to 3 give tests 0>3 up to 3>3, all false. The fifth box
            // goes in row 4, 4>3 is true, so gridx becomes 1 and gridy 0. Ten visible boxes fill
            // two columns of five.
            if (gbc2.gridy++ > 3)
            {
                gbc2.gridx++;
                gbc2.gridy = 0;
            }
        }
        // The order of these blocks fixes the order of the boxes down each column. Hidden boxes
        // consume no cell, so later boxes move up.
        if (showExtPhysSeqChkB.isVisible())
        {
            dsTypePanel.add(showExtPhysSeqChkB, gbc2);
            if (gbc2.gridy++ > 3)
            {
                gbc2.gridx++;
                gbc2.gridy = 0;
            }
        }
        if (showKSDSiChkB.isVisible())
        {
            dsTypePanel.add(showKSDSiChkB, gbc2);
            if (gbc2.gridy++ > 3)
            {
                gbc2.gridx++;
                gbc2.gridy = 0;
            }
        }
        if (showKSDSdChkB.isVisible())
        {
            dsTypePanel.add(showKSDSdChkB, gbc2);
            if (gbc2.gridy++ > 3)
            {
                gbc2.gridx++;
                gbc2.gridy = 0;
            }
        }
        if (showVarRRDSiChkB.isVisible())
        {
            dsTypePanel.add(showVarRRDSiChkB, gbc2);
            if (gbc2.gridy++ > 3)
            {
                gbc2.gridx++;
                gbc2.gridy = 0;
            }
        }
        if (showVarRRDSdChkB.isVisible())
        {
            dsTypePanel.add(showVarRRDSdChkB, gbc2);
            if (gbc2.gridy++ > 3)
            {
                gbc2.gridx++;
                gbc2.gridy = 0;
            }
        }
        if (showFixedRRDSChkB.isVisible())
        {
            dsTypePanel.add(showFixedRRDSChkB, gbc2);
            if (gbc2.gridy++ > 3)
            {
                gbc2.gridx++;
                gbc2.gridy = 0;
            }
        }
        if (showESDSChkB.isVisible())
        {
            dsTypePanel.add(showESDSChkB, gbc2);
            if (gbc2.gridy++ > 3)
            {
                gbc2.gridx++;
                gbc2.gridy = 0;
            }
        }
        if (showLinearChkB.isVisible())
        {
            dsTypePanel.add(showLinearChkB, gbc2);
            if (gbc2.gridy++ > 3)
            {
                gbc2.gridx++;
                gbc2.gridy = 0;
            }
        }
        if (showPDSEChkB.isVisible())
        {
            dsTypePanel.add(showPDSEChkB, gbc2);
            if (gbc2.gridy++ > 3)
            {
                gbc2.gridx++;
                gbc2.gridy = 0;
            }
        }
    }

    /**
     * Creates the ten data set type check boxes, seeded from the model, and returns the titled
     * panel that holds them.
     */
    private JPanel makeDSTypePanel()
    {
        // Created before any box so each one can be registered. getSelectedCBNames reads only this
        // set.
        chkBSet = new HashSet<JCheckBox>();
        TitledBorder dsTypeBorder = BorderFactory.createTitledBorder("Data Set Type");
         dsTypePanel = new JPanel(new GridBagLayout());
        dsTypePanel.setOpaque(false);
        dsTypePanel.setBorder(dsTypeBorder);
        
        
        // Show Phys Seq checkbox.
        showPhysSeqChkB   = new JCheckBox("Show Phys Seq");
        chkBSet.add(showPhysSeqChkB);
        showPhysSeqChkB.setOpaque(false);
        // Checked when the model processes this type. Visible only when the loaded data contains
        // it, so absent types do not appear at all.
        showPhysSeqChkB.setSelected(model.getProcessThisType().contains(DSType.PHYS_SEQ));
        showPhysSeqChkB.setVisible  (model.getDataPresent()   .contains(DSType.PHYS_SEQ));
        // An action listener fires only on user clicks, not on setSelected. updateDSTypePanel can
        // therefore restore the boxes from the model without writing back.
        showPhysSeqChkB.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Writes only this type's flag and calls window.updateModel directly.
                // this.updateModel is skipped, so the mask lists are not recopied.
                model.setProcessThisType(DSType.PHYS_SEQ, showPhysSeqChkB.isSelected());
                window.updateModel();
            }
        });
        
        
        // Show Extended Physical Sequence
        showExtPhysSeqChkB   = new JCheckBox("Show Extended Phys Seq");
        // Each remaining box repeats the Phys Seq wiring with its own DSType in the selected,
        // visible and listener lines. A new type needs all three, plus lines in updateDSTypePanel,
        // placeItemsInDSTypePanel and propertyChange.
        chkBSet.add(showExtPhysSeqChkB);
        showExtPhysSeqChkB.setOpaque(false);
        showExtPhysSeqChkB.setSelected(model.getProcessThisType().contains(DSType.EXT_PHYS_SEQ));
        showExtPhysSeqChkB.setVisible  (model.getDataPresent()   .contains(DSType.EXT_PHYS_SEQ));
        showExtPhysSeqChkB.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e)
            {
                model.setProcessThisType(DSType.EXT_PHYS_SEQ, showExtPhysSeqChkB.isSelected());
                window.updateModel();
            }
        });
        
        
        // Show KSDS index
        showKSDSiChkB        = new JCheckBox("Show KSDS index");
        chkBSet.add(showKSDSiChkB);
        showKSDSiChkB.setOpaque(false);
        showKSDSiChkB.setSelected(model.getProcessThisType().contains(DSType.KSDS_INDEX));
        showKSDSiChkB.setVisible  (model.getDataPresent()   .contains(DSType.KSDS_INDEX));
        showKSDSiChkB.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e)
            {
                model.setProcessThisType(DSType.KSDS_INDEX, showKSDSiChkB.isSelected());
                window.updateModel();
            }
        });
        
        
        // Show KSDS Data
        showKSDSdChkB        = new JCheckBox("Show KSDS data");
        chkBSet.add(showKSDSdChkB);
        showKSDSdChkB.setOpaque(false);
        showKSDSdChkB.setSelected(model.getProcessThisType().contains(DSType.KSDS_DATA));
        showKSDSdChkB.setVisible  (model.getDataPresent()   .contains(DSType.KSDS_DATA));
        showKSDSdChkB.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e)
            {
                model.setProcessThisType(DSType.KSDS_DATA, showKSDSdChkB.isSelected());
                window.updateModel();
            }
        });
        
        
        // Show Variable RRDS index
        showVarRRDSiChkB     = new JCheckBox("Show Variable RRDS index");
        chkBSet.add(showVarRRDSiChkB);
        showVarRRDSiChkB.setOpaque(false);
        showVarRRDSiChkB.setSelected(model.getProcessThisType().contains(DSType.VAR_RRDS_INDEX));
        showVarRRDSiChkB.setVisible  (model.getDataPresent()   .contains(DSType.VAR_RRDS_INDEX));
        showVarRRDSiChkB.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e)
            {
                model.setProcessThisType(DSType.VAR_RRDS_INDEX, showVarRRDSiChkB.isSelected());
                window.updateModel();
            }
        });
        
        
        // Show Variable RRDS Data
        showVarRRDSdChkB     = new JCheckBox("Show Variable RRDS data");
        chkBSet.add(showVarRRDSdChkB);
        showVarRRDSdChkB.setOpaque(false);
        showVarRRDSdChkB.setSelected(model.getProcessThisType().contains(DSType.VAR_RRDS_DATA));
        showVarRRDSdChkB.setVisible  (model.getDataPresent()   .contains(DSType.VAR_RRDS_DATA));
        showVarRRDSdChkB.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e)
            {
                model.setProcessThisType(DSType.VAR_RRDS_DATA, showVarRRDSdChkB.isSelected());
                window.updateModel();
            }
        });
        
        
        // Show Fixed RRDS
        showFixedRRDSChkB    = new JCheckBox("Show Fixed RRDS");
        chkBSet.add(showFixedRRDSChkB);
        showFixedRRDSChkB.setOpaque(false);
        showFixedRRDSChkB.setSelected(model.getProcessThisType().contains(DSType.FIXED_RRDS));
        showFixedRRDSChkB.setVisible  (model.getDataPresent()   .contains(DSType.FIXED_RRDS));
        showFixedRRDSChkB.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e)
            {
                model.setProcessThisType(DSType.FIXED_RRDS, showFixedRRDSChkB.isSelected());
                window.updateModel();
            }
        });
        
        
        // Show ESDS
        showESDSChkB         = new JCheckBox("Show ESDS");
        chkBSet.add(showESDSChkB);
        showESDSChkB.setOpaque(false);
        showESDSChkB.setSelected(model.getProcessThisType().contains(DSType.ESDS));
        showESDSChkB.setVisible  (model.getDataPresent()   .contains(DSType.ESDS));
        showESDSChkB.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e)
            {
                model.setProcessThisType(DSType.ESDS, showESDSChkB.isSelected());
                window.updateModel();
            }
        });
        
        
        // Show Linear
        showLinearChkB       = new JCheckBox("Show Linear");
        chkBSet.add(showLinearChkB);
        showLinearChkB.setOpaque(false);
        showLinearChkB.setSelected(model.getProcessThisType().contains(DSType.LINEAR));
        showLinearChkB.setVisible  (model.getDataPresent()   .contains(DSType.LINEAR));
        showLinearChkB.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e)
            {
                model.setProcessThisType(DSType.LINEAR, showLinearChkB.isSelected());
                window.updateModel();
            }
        });
        
        
        // Show PDSE
        showPDSEChkB         = new JCheckBox("Show PDSE");
        chkBSet.add(showPDSEChkB);
        showPDSEChkB.setOpaque(false);
        showPDSEChkB.setSelected(model.getProcessThisType().contains(DSType.PDSE));
        showPDSEChkB.setVisible  (model.getDataPresent()   .contains(DSType.PDSE));
        showPDSEChkB.addActionListener(new ActionListener() {
            
            @Override
            public void actionPerformed(ActionEvent e)
            {
                model.setProcessThisType(DSType.PDSE, showPDSEChkB.isSelected());
                window.updateModel();
            }
        });
        
        // Lays out the boxes once now. updateDSTypePanel calls the same method again when the
        // model reports a change.
        placeItemsInDSTypePanel();
        return dsTypePanel;
    }

    /**
     * Builds the DSN include list with add, modify, remove and import buttons and the Show All
     * toggle, then loads any saved masks from the model.
     */
    private JPanel makeDsnIncPanel()
    {
        //Contruct DSN Include Panel.
        TitledBorder dsnIncListBorder = BorderFactory.createTitledBorder("DSN Include Mask");
        JPanel dsnIncListPanel  = new JPanel();
        dsnIncListPanel.setOpaque(false);
        dsnIncListPanel.setBorder(dsnIncListBorder);
        dsnIncListPanel.setLayout(new GridBagLayout());

        dsnIncList = new JList<String>();
        dsnIncList.setModel(new DefaultListModel<String>());

        JPanel dsnIncScrollPanel = new JPanel();
        dsnIncScrollPanel.setOpaque(false);
 
        JScrollPane dsnIncPane =  new JScrollPane(dsnIncList);
        dsnIncPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        dsnIncScrollPanel.add(dsnIncPane);
        // The scroll pane sets the visible size of the list, and the wrapper's minimum size stops
        // GridBag from collapsing it.
        dsnIncPane.setPreferredSize(new Dimension(300,112));
        dsnIncScrollPanel.setMinimumSize(new Dimension(300,120));

        
        // DSN Include Add Button
        JButton dsnIncListAddB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("add.gif")));
        dsnIncListAddB.setMargin(new Insets(0,0,0,0));
        dsnIncListAddB.setToolTipText("Add");
        dsnIncListAddB.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The true argument selects the include list. addDsnName edits only the list, and
                // updateModel then copies every list to the model, so a cancelled prompt still
                // republishes the unchanged lists.
                addDsnName(true);
                updateModel();
            }
        });
        
        // DSN Include Modify Button
        JButton dsnIncListModifyB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("modify.gif")));
        dsnIncListModifyB.setMargin(new Insets(0,0,0,0));
        dsnIncListModifyB.setToolTipText("Modify");        
        // Starts disabled because the list starts with no selection. The selection listener below
        // enables it.
        dsnIncListModifyB.setEnabled(false);
        dsnIncListModifyB.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e)
            {
                modifyDsnName(true);
                updateModel();
            }
        });
        
        // DSN Include Remove Button
        JButton dsnIncListRemoveB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("remove.gif")));
        dsnIncListRemoveB.setMargin(new Insets(0,0,0,0));
        dsnIncListRemoveB.setToolTipText("Remove");        
        dsnIncListRemoveB.setEnabled(false);
        dsnIncListRemoveB.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e)
            {
                removeDsnName(true);
                updateModel();
            }
        });
        
        // DSN Include Import Button
        JButton dsnIncImportB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("Copy24.gif")));
        dsnIncImportB.setMargin(new Insets(0,0,0,0));
        dsnIncImportB.setToolTipText("Import from txt file.");        
        dsnIncImportB.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // The importer fills the list itself using the DSN mask rules from FilterUtils.
                // updateModel then publishes whatever the list holds.
                MaskTextImporter.importFromFile(window, dsnIncList, FilterUtils.dsnMaskCriteria);
                updateModel();
            }
        });
        
        
        // Toggle button for including all DSN's regardless of previously selected DSN's.
        dsnIncludeToggle = new JToggleButton("Show All", false);
        dsnIncludeToggle.setMargin(new Insets(0,0,0,0));
        dsnIncludeToggle.setToolTipText("Show all data sets regardless of DSN Include Masks.");
        // The initial state is taken from the model before the item listener is attached, so this
        // call fires no item event.
        dsnIncludeToggle.setSelected(model.getDsnInc().contains("*"));
        if (dsnIncludeToggle.isSelected())
        {
            dsnIncludeToggle.setText("Show Only Included");
            dsnIncludeToggle.setToolTipText("Only show data sets that match the DSN Include Masks.");
        }
        // Reacts to toggle changes from a click and from setSelected calls in the edit and update
        // methods. The "*" checks keep those programmatic changes from editing the list again.
        ItemListener itemListener = new ItemListener() 
        {
            public void itemStateChanged(ItemEvent e) 
            {
                // If the toggle was just turned on.
                if (e.getStateChange() == ItemEvent.SELECTED)
                {
                    // Wait cursor for the duration of the model update, restored at the end of the
                    // branch.
                    window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                  // Show All is Wild card.
                  if(!((DefaultListModel<String>)dsnIncList.getModel()).contains("*"))
                  {
                      ((DefaultListModel<String>)dsnIncList.getModel()).add(0, "*");
                      updateModel();
                  }
                  dsnIncludeToggle.setText("Show Only Included");
                  dsnIncludeToggle.setToolTipText("Only show data sets that match the DSN Include Masks.");
                  window.setCursor(Cursor.getDefaultCursor());
                }
                else // Show All was just turned off.
                {
                    window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

                    // removeElement drops only the first "*". When the toggle was cleared because
                    // "*" had already left the list, nothing is removed and updateModel is
                    // skipped.
                    if (!((DefaultListModel<String>)dsnIncList.getModel()).isEmpty() &&
                        ((DefaultListModel<String>)dsnIncList.getModel()).contains("*"))
                    { 
                        ((DefaultListModel<String>)dsnIncList.getModel()).removeElement("*");
                        updateModel();
                    }
                    dsnIncludeToggle.setText("Show All");
                    dsnIncludeToggle.setToolTipText("Show all data sets regardless of DSN Include Masks.");
                    window.setCursor(Cursor.getDefaultCursor());
                }
            }
        };
        dsnIncludeToggle.addItemListener(itemListener);
        
        // Modify needs exactly one selected mask and Remove needs one or more. Events while the
        // selection is still being adjusted are ignored.
        ListSelectionListener listSelectionListener = new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent listSelectionEvent)
            {
                if (!listSelectionEvent.getValueIsAdjusting())
                {
                    dsnIncListModifyB.setEnabled(((JList<?>) listSelectionEvent.getSource()).getSelectedIndices().length == 1);
                    dsnIncListRemoveB.setEnabled(((JList<?>) listSelectionEvent.getSource()).getSelectedIndices().length > 0);
                }
            }
        };
        dsnIncList.addListSelectionListener(listSelectionListener);
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        
        dsnIncListPanel.add(dsnIncScrollPanel, gbc);
        gbc.gridy++;
        JPanel dsnIncButtonPanel = new JPanel();
        dsnIncButtonPanel.setLayout(new BoxLayout(dsnIncButtonPanel, BoxLayout.X_AXIS));
        dsnIncButtonPanel.setOpaque(false);
        dsnIncButtonPanel.add(dsnIncListAddB);
        dsnIncButtonPanel.add(Box.createRigidArea(new Dimension(5,0)));
        dsnIncButtonPanel.add(dsnIncListModifyB);
        dsnIncButtonPanel.add(Box.createRigidArea(new Dimension(5,0)));
        dsnIncButtonPanel.add(dsnIncListRemoveB);
        dsnIncButtonPanel.add(Box.createRigidArea(new Dimension(5,0)));
        dsnIncButtonPanel.add(dsnIncImportB);
        dsnIncListPanel.add(dsnIncButtonPanel, gbc);
        gbc.gridy++;
        dsnIncListPanel.add(dsnIncludeToggle, gbc);

        // Loads saved masks only when the model has some. The toggle already matches the model
        // here, so updateDSNIncludePanel's setSelected fires no item event.
        if(model.getDsnInc().size() > 0 )
        {
            updateDSNIncludePanel(model.getDsnInc());
        }

        return dsnIncListPanel;
    }
    
    /**
     * Same list and buttons as the include panel, without the Show All toggle. Its buttons pass
     * false, so the shared DSN methods act on dsnExcList.
     */
    private JPanel makeDsnExcPanel()
    {
        // DSN Exclude Panel
        TitledBorder dsnExcListBorder = BorderFactory.createTitledBorder("DSN Exclude Mask");
        JPanel dsnExcListPanel  = new JPanel();
        dsnExcListPanel.setOpaque(false);
        dsnExcListPanel.setBorder(dsnExcListBorder);
        dsnExcListPanel.setLayout(new GridBagLayout());
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        
        dsnExcList = new JList<String>();
        dsnExcList.setModel(new DefaultListModel<String>());
        
        JPanel dsnExcScrollPanel = new JPanel();
        dsnExcScrollPanel.setOpaque(false);
        JScrollPane dsnExcPane =  new JScrollPane(dsnExcList);
        dsnExcPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
       
        dsnExcScrollPanel.add(dsnExcPane);
        dsnExcListPanel.add(dsnExcScrollPanel, gbc);
        dsnExcPane.setPreferredSize(new Dimension(300,112));
        dsnExcScrollPanel.setMinimumSize(new Dimension(300,120));
        
        JPanel dsnExcButtonPanel = new JPanel();
        dsnExcButtonPanel.setOpaque(false);
        dsnExcButtonPanel.setLayout(new GridBagLayout());

        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.gridy = 0;
        // The buttons share one GridBag row with five-pixel side insets, where the include panel
        // uses a box layout with rigid spacers.
        gbc2.insets = new Insets(0,5,0,5);
        
        // DSN Exclude Add Button
        JButton dsnExcListAddB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("add.gif")));
        dsnExcListAddB.setMargin(new Insets(0,0,0,0));
        dsnExcListAddB.setToolTipText("Add");
        dsnExcListAddB.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Same flow as the include add button: prompt, validate, append, then republish
                // all lists.
                addDsnName(false);
                updateModel();
            }
        });
        JButton dsnExcListModifyB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("modify.gif")));
        dsnExcListModifyB.setMargin(new Insets(0,0,0,0));
        dsnExcListModifyB.setToolTipText("Modify");        
        dsnExcListModifyB.setEnabled(false);
        dsnExcListModifyB.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e)
            {
                modifyDsnName(false);
                updateModel();
            }
        });

        // DSN Exclude Remove Button
        JButton dsnExcListRemoveB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("remove.gif")));
        dsnExcListRemoveB.setMargin(new Insets(0,0,0,0));
        dsnExcListRemoveB.setToolTipText("Remove");        
        dsnExcListRemoveB.setEnabled(false);
        dsnExcListRemoveB.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e)
            {
                removeDsnName(false);
                updateModel();
            }
        });
        // DSN Exclude Import Button
        JButton dsnExcImportB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("Copy24.gif")));
        dsnExcImportB.setMargin(new Insets(0,0,0,0));
        dsnExcImportB.setToolTipText("Import from txt file.");        
        dsnExcImportB.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e)
            {
                MaskTextImporter.importFromFile(window, dsnExcList, FilterUtils.dsnMaskCriteria);
                updateModel();
            }
        });
        ListSelectionListener listSelectionListener = new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent listSelectionEvent)
            {
                if (!listSelectionEvent.getValueIsAdjusting())
                {
                    dsnExcListModifyB.setEnabled(((JList<?>) listSelectionEvent.getSource()).getSelectedIndices().length == 1);
                    dsnExcListRemoveB.setEnabled(((JList<?>) listSelectionEvent.getSource()).getSelectedIndices().length > 0);
                }
            }
        };
        // Same enable rules as the include list: Modify for one selection, Remove for any.
        dsnExcList.addListSelectionListener(listSelectionListener);

        dsnExcButtonPanel.add(dsnExcListAddB, gbc2);
        dsnExcButtonPanel.add(dsnExcListModifyB, gbc2);
        dsnExcButtonPanel.add(dsnExcListRemoveB, gbc2);
        dsnExcButtonPanel.add(dsnExcImportB, gbc2);
        gbc.gridy++;
        dsnExcListPanel.add(dsnExcButtonPanel, gbc);

        // An empty model list leaves the new list empty without calling the update method.
        if(model.getDsnExc().size() > 0 )
        {
            updateDSNExcludePanel(model.getDsnExc());
        }
        
        return dsnExcListPanel;
    }
    
    /**
     * Replaces the single selected mask in the include or exclude list with an edited value, after
     * the same character check that addDsnName uses.
     */
    protected void modifyDsnName(boolean isInclude)
    {
        int[] values = isInclude? dsnIncList.getSelectedIndices() : dsnExcList.getSelectedIndices();
        
        // Does nothing unless exactly one mask is selected, matching the Modify button's enable
        // rule.
        if (values.length != 1) { return; } 
               
        // With null selection values, showInputDialog shows a text field prefilled with the
        // selected mask. It returns the typed text, or null on cancel.
        String inputValue = (String) JOptionPane.showInputDialog(this,
                "Please input DSN " + (isInclude ? "include " : "exclude ") + "mask. (? for a single character,\n * for any number of character values.)",
                "Select DSN " + (isInclude ? "Include " : "Exclude ") +"Mask", JOptionPane.QUESTION_MESSAGE, null,
                null,
                isInclude ? dsnIncList.getSelectedValue() : dsnExcList.getSelectedValue());
        

        // Cancel leaves the list unchanged.
        if(inputValue != null)
        {
            // Uppercasing first lets lower-case input pass the check. For example, "abc.*" becomes
            // "ABC.*" and is accepted.
            inputValue = inputValue.toUpperCase();
            for(int i=0; i< inputValue.length(); i++)
            {
                // Any character other than A to Z, 0 to 9 or @ # $ * ? . - stops the edit with an
                // error dialog and no list change. For example, "A_B" is rejected at '_'.
                if(-1 == "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789@#$*?.-".indexOf(inputValue.charAt(i)))
                {
                    JOptionPane.showMessageDialog(this, "Invalid character: "+ inputValue.charAt(i) + " in DSN " + (isInclude ? "include " : "exclude ") + "mask.", "IBM zBNA", JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }


            // Removing the old entry and appending the new one moves the edited mask to the end.
            // Editing B in [A, B, C] to X gives [A, C, X].
            if(isInclude)
            { 
                ((DefaultListModel<String>)dsnIncList.getModel()).remove(values[0]);
                ((DefaultListModel<String>)dsnIncList.getModel()).addElement(inputValue);
                
                // The toggle follows whether "*" is still listed. The toggle listener then finds
                // "*" already present, or already gone, and changes nothing in the list.
                dsnIncludeToggle.setSelected(((DefaultListModel<String>)dsnIncList.getModel()).contains("*"));
                
            }
            else // is Exclude
            {
                ((DefaultListModel<String>)dsnExcList.getModel()).remove(values[0]);
                // excludeDSN appends, so an edited exclude mask also moves to the end of the list.
                excludeDSN(inputValue);
            }
        }
        
    }
    
    /**
     * Removes every selected mask from the include or exclude list. For the include list, it then
     * clears the toggle when no "*" remains.
     */
    protected void removeDsnName(boolean isInclude)
    {
        int[] values = isInclude? dsnIncList.getSelectedIndices() : dsnExcList.getSelectedIndices();
        
        if (values.length > 0)
        {
            // getSelectedIndices is ascending, so removal runs from the highest index down to keep
            // lower indices valid. With [1, 3] selected, removing 1 first would shift the old
            // index 3 to 2.
            for(int i = values.length - 1; i >= 0; i--)
            {
                if(isInclude)
                {
                    ((DefaultListModel<String>)dsnIncList.getModel()).remove(values[i]); 
                }
                else
                {
                    ((DefaultListModel<String>)dsnExcList.getModel()).remove(values[i]);
                }
            }
            // The toggle is only ever cleared here, since a removal cannot add a "*".
            if (isInclude)
            {
                // If we're showing all DSNs, and we removed the '*', toggle will be false.
                if( !((DefaultListModel<String>)dsnIncList.getModel()).contains("*"))
                {
                    // Clearing fires the toggle's item listener, which finds no "*" and only
                    // resets the label and tooltip.
                    dsnIncludeToggle.setSelected(false);
                }
            }
        }    
    }
    
    /**
     * Prompts for a new mask, uppercases it, checks it with the DSN character rules and appends
     * it. There is no duplicate check, so an existing mask can be listed twice.
     */
    protected void addDsnName(boolean isInclude)
    {
        String inputValue = JOptionPane.showInputDialog(this,
                        "Please input DSN " + (isInclude ? "include " : "exclude ") + "mask. (? for a single character,\n * for any number of character values.)",
                        "Select DSN " + (isInclude ? "Include " : "Exclude ") +"Mask", JOptionPane.QUESTION_MESSAGE);

        if(inputValue != null)
        {
            inputValue = inputValue.toUpperCase();
            for(int i=0; i< inputValue.length(); i++)
            {
                if(-1 == "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789@#$*?.-".indexOf(inputValue.charAt(i)))
                {
                    JOptionPane.showMessageDialog(this, "Invalid character: "+ inputValue.charAt(i) + " in DSN " + (isInclude ? "include " : "exclude ") + "mask.", "IBM zBNA", JOptionPane.ERROR_MESSAGE);
                    // Returns on the first bad character, so nothing is added.
                    return;
                }
            }

            if(isInclude)
            { 
                // includeDSN appends, so a "*" typed here sits at the end, not at index 0 as the
                // toggle would place it.
                includeDSN(inputValue);
                if(inputValue.equals("*"))
                {
                    // The item listener then sees "*" already listed and adds no second one. If
                    // the toggle was already on, no event fires.
                    dsnIncludeToggle.setSelected(true);
                }    
            }
            else // is Exclude
            {
                excludeDSN(inputValue);
            }
        }    
    }
  
    /**
     * Appends without any check. addDsnName validates before calling it.
     */
    protected void includeDSN(String dsn)
    {
        ((DefaultListModel<String>)dsnIncList.getModel()).addElement(dsn);
    }

    /**
     * Appends without any check. addDsnName and modifyDsnName validate before calling it.
     */
    protected void excludeDSN(String dsn)
    {
        ((DefaultListModel<String>)dsnExcList.getModel()).addElement(dsn);
    }

    /**
     * Builds the job name mask list with its add, modify, remove and import buttons and the
     * aggregate toggle, then loads saved jobs from the model.
     */
    private JPanel makeJobPanel()
    {
        // JobName Panel
        TitledBorder dsJobListBorder = BorderFactory.createTitledBorder("Job Name Include Mask");
        JPanel jobListPanel  = new JPanel();
        jobListPanel.setOpaque(false);
        jobListPanel.setBorder(dsJobListBorder);
        jobListPanel.setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        
        jobList = new JList<String>();
        jobList.setModel(new DefaultListModel<String>());
        
        JPanel jobScrollPanel = new JPanel();
        jobScrollPanel.setOpaque(false);
        
        JScrollPane jobPane =  new JScrollPane(jobList);
        jobPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        jobScrollPanel.add(jobPane);
        jobListPanel.add(jobScrollPanel, gbc);
        jobPane.setPreferredSize(new Dimension(150,112));
        jobScrollPanel.setMinimumSize(new Dimension(150,120));

        JPanel jobButtonPanel = new JPanel();
        jobButtonPanel.setOpaque(false);
        jobButtonPanel.setLayout(new GridBagLayout());

        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.gridy = 0;
        gbc2.insets = new Insets(0,5,0,5);

        // JobName Add Button
        JButton jobListAddB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("add.gif")));
        jobListAddB.setMargin(new Insets(0,0,0,0));
        jobListAddB.setToolTipText("Add");
        jobListAddB.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // addAJob only edits jobList. updateModel then copies it and every other list to
                // the model.
                addAJob();
                updateModel();
            }
        });
        
        // JobName Modify Button
        JButton jobListModifyB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("modify.gif")));
        jobListModifyB.setMargin(new Insets(0,0,0,0));
        jobListModifyB.setToolTipText("Modify");        
        jobListModifyB.setEnabled(false);
        jobListModifyB.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e)
            {
                modifyAJob();
                updateModel();
            }
        });
        
        
        
        // JobName Remove Button
        JButton jobListRemoveB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("remove.gif")));
        jobListRemoveB.setMargin(new Insets(0,0,0,0));
        jobListRemoveB.setToolTipText("Remove");        
        jobListRemoveB.setEnabled(false);
        jobListRemoveB.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e)
            {
                removeAJob();
                updateModel();
            }
        });
        
        // JobList Import Button
        JButton jobListImportB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("Copy24.gif")));
        jobListImportB.setMargin(new Insets(0,0,0,0));
        jobListImportB.setToolTipText("Import from txt file.");        
        jobListImportB.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Imports job masks using the job mask rules from FilterUtils rather than the DSN
                // rules.
                MaskTextImporter.importFromFile(window, jobList, FilterUtils.jobMaskCriteria);
                updateModel();
            }
        });
        
        ListSelectionListener listSelectionListener = new ListSelectionListener()
        {
            @Override
            public void valueChanged(ListSelectionEvent listSelectionEvent)
            {
                if (!listSelectionEvent.getValueIsAdjusting())
                {
                    // Same enable rules as the DSN lists: Modify for exactly one selection, Remove
                    // for one or more.
                    jobListModifyB.setEnabled(((JList<?>) listSelectionEvent.getSource()).getSelectedIndices().length == 1);
                    jobListRemoveB.setEnabled(((JList<?>) listSelectionEvent.getSource()).getSelectedIndices().length > 0);
                }
            }
        };
        
        jobList.addListSelectionListener(listSelectionListener);
        
        aggMaskToggle = new JToggleButton();
        aggMaskToggle.setMargin(new Insets(0, 0, 0, 0));
        // Row 1 of AGG_MASK_TEXT is used when the model flag is true and row 0 when it is false.
        // The selected state follows the same flag.
        aggMaskToggle.setText(model.isAggMask() ? AGG_MASK_TEXT[1][0] : AGG_MASK_TEXT[0][0]);
        aggMaskToggle.setToolTipText(model.isAggMask() ? AGG_MASK_TEXT[1][1] : AGG_MASK_TEXT[0][1]);
        aggMaskToggle.setSelected(model.isAggMask());
        
        // Writes the new flag to the model and republishes through updateModel. The label is then
        // taken from the model's value, not from the event.
        ItemListener itemListener = new ItemListener()
        {
        	public void itemStateChanged(ItemEvent e)
        	{
        		window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        		if (e.getStateChange() == ItemEvent.SELECTED) {
        			model.setAggMask(true);
        			updateModel();
        		} else {
        			model.setAggMask(false);
        			updateModel();
        		}
        		aggMaskToggle.setText(model.isAggMask() ? AGG_MASK_TEXT[1][0] : AGG_MASK_TEXT[0][0]);
        		aggMaskToggle.setToolTipText(model.isAggMask() ? AGG_MASK_TEXT[1][1] : AGG_MASK_TEXT[0][1]);
        		window.setCursor(Cursor.getDefaultCursor());
        	}
        };
        aggMaskToggle.addItemListener(itemListener);

        jobButtonPanel.add(jobListAddB, gbc2);
        jobButtonPanel.add(jobListModifyB, gbc2);
        jobButtonPanel.add(jobListRemoveB, gbc2);
        jobButtonPanel.add(jobListImportB, gbc2);
        gbc.gridy++;
        jobListPanel.add(jobButtonPanel, gbc);
        gbc.gridy++;
        jobListPanel.add(aggMaskToggle, gbc);
        
        // Loads saved job masks only when the model has any.
        if(model.getJobs().size() > 0 )
        {
            updateJobPanel(model.getJobs());
        }

        return jobListPanel;
    }
    
    
    /**
     * Edits the one selected job mask. The allowed characters are the DSN set without '.' and '-',
     * so "PAY.JOB" is rejected at '.'.
     */
    protected void modifyAJob()
    {
        int[] values = jobList.getSelectedIndices();
        
        // Does nothing unless exactly one job is selected.
        if (values.length != 1) {return;}

        String inputValue = (String) JOptionPane.showInputDialog(this,
                "Please input job name mask. (? for a single character,\n * for any number of character values.)",
                "Select Job Name Mask", JOptionPane.QUESTION_MESSAGE, null,
                null,jobList.getSelectedValue());
        
        // Cancel returns null and leaves the list unchanged.
        if(inputValue != null)
        {
            inputValue = inputValue.toUpperCase();
            for(int i=0; i< inputValue.length(); i++)
            {
                // The character set here must match validChars, which addAJob uses.
                if(-1 == "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789@#$*?".indexOf(inputValue.charAt(i)))
                {
                    JOptionPane.showMessageDialog(this, "Invalid character: "+ inputValue.charAt(i) + " in job mask.", "IBM zBNA", JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            
            ((DefaultListModel<String>)jobList.getModel()).remove(values[0]);
            ((DefaultListModel<String>)jobList.getModel()).addElement(inputValue);
        }               
    }

    /**
     * Removes every selected job, from the highest index down so the remaining indices stay valid.
     */
    protected void removeAJob()
    {
        int[] values = jobList.getSelectedIndices();
        
        if (values.length > 0)
        {        
            for(int i = values.length - 1; i >= 0; i--)
            {
                ((DefaultListModel<String>)jobList.getModel()).remove(values[i]); 
            }
        }    
    }
    /**
     * Job mask alphabet used by addAJob. modifyAJob repeats the same characters inline, so a
     * change is needed in both places.
     */
    private final String validChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789@#$*?";
    
    /**
     * Prompts for a job mask, uppercases it, checks it against validChars and appends it. Cancel
     * or a bad character leaves the list unchanged.
     */
    protected void addAJob()
    {
        String inputValue = JOptionPane.showInputDialog(this,
                "Please input job name mask. (? for a single character,\n * for any number of character values.)",
                "Select Job Name Mask", JOptionPane.QUESTION_MESSAGE);
 
        if(inputValue != null)
        {
            inputValue = inputValue.toUpperCase();
            for(int i=0; i< inputValue.length(); i++)
            {
                if(-1 == validChars.indexOf(inputValue.charAt(i)))
                {
                    JOptionPane.showMessageDialog(this, "Invalid character: "+ inputValue.charAt(i) + " in job mask.", "IBM zBNA", JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            
            ((DefaultListModel<String>)jobList.getModel()).addElement(inputValue);
        }    
    }

    
    // Create SC selection panel
    private JPanel makeServiceClassPanel()
    {
        // Lists every valid service class once at build time. Model changes later adjust only
        // which entries are selected, never the entries themselves.
        TitledBorder serviceClassBorder = BorderFactory.createTitledBorder("Service Class");
        JPanel p = new JPanel();
        p.setOpaque(false);
        p.setBorder(serviceClassBorder);
        p.setLayout(new GridBagLayout());

        scfList  = new JList<String>();
        scfList.setModel(new DefaultListModel<String>());
        // Entries keep the order in which the model returns them, and the selection is matched
        // against these exact strings.
        for(String text : model.getValidServClasses())
        {
            ((DefaultListModel<String>)scfList.getModel()).addElement(text);
        }
        JPanel scfScrollPanel = new JPanel();
        scfScrollPanel.setOpaque(false);
        
        JScrollPane scfPane =  new JScrollPane(scfList);
        scfPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        // Listens on the selection model. Every user selection change republishes all filters
        // through updateModel.
        scfList .getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {

            // Programmatic setSelectedIndices from updateServiceClassPanel fires a non-adjusting
            // event while updatingScfList is set. Restoring the selection from the model therefore
            // does not call updateModel.
            @Override
            public void valueChanged(ListSelectionEvent arg0)
            {
                // Only the final (non-adjusting) user selection change is pushed to the model.
                if (!arg0.getValueIsAdjusting() && !updatingScfList)
                {
                    updateModel();
                }
            }

        });

        scfScrollPanel.add(scfPane);
        p.add(scfScrollPanel,new GridBagConstraints());
        scfPane.setPreferredSize(new Dimension(150,138));
        scfScrollPanel.setMinimumSize(new Dimension(150,146));

        // Restores the saved selection only when the model has one, under the updatingScfList
        // guard.
        if(model.getSelectedServClasses().size() > 0 )
        {
            updateServiceClassPanel(model.getSelectedServClasses());
        }
        return p;
    }


    // Create Show Key Only panel
    private JPanel makeKeyOnlyPanel()
    {

        // fill BOTH with a left inset indents the buttons inside the border.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 10, 5, 0);       
        gbc.gridx = 0;
        // -1 is GridBagConstraints.RELATIVE, so each radio button goes in column 0 directly below
        // the one added before it.
        gbc.gridy = -1;
        
        final TitledBorder border  = BorderFactory.createTitledBorder("Key Options");
        final JPanel panel      = new JPanel(new GridBagLayout());
        panel.setOpaque(false);
        panel.setBorder(border);
        
        // Radio Buttons
        final State state = model.getKeyOnly();
        // Only the button matching the model's state starts selected. A state matching none of the
        // three leaves all three unselected.
        showAllK   = new JRadioButton("All Data Sets", state == State.ALL);
        showAllK.setOpaque(false);
        // Action events fire only on clicks, so updateShowKeyOnlyPanel's setSelected calls do not
        // write the state back.
        showAllK.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e)
            {
                // Writes only the key state and calls window.updateModel directly, without
                // recopying the mask lists.
                model.setKeyOnly(State.ALL);
                window.updateModel();
            }
            
        });
        
        showKeyOnly  = new JRadioButton("Show Key Only", state == State.KEY_ONLY);
        showKeyOnly.setOpaque(false);
        showKeyOnly.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e)
            {
                model.setKeyOnly(State.KEY_ONLY);
                window.updateModel();
            }
            
        });
        
        
        showNoKey = new JRadioButton("Hide Key", state == State.NO_KEY);
        showNoKey.setOpaque(false);
        showNoKey.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e)
            {
                model.setKeyOnly(State.NO_KEY);
                window.updateModel();
            }
            
        });

        // The group enforces a single selection among the three buttons.
        keyOnlyGroup = new ButtonGroup();
        keyOnlyGroup.add(showAllK);
        keyOnlyGroup.add(showKeyOnly);
        keyOnlyGroup.add(showNoKey);
        
        // Lay them out
        panel.add(showAllK  , gbc);
        panel.add(showKeyOnly  , gbc);
        panel.add(showNoKey     , gbc);
        
        return panel;
    }
    
    
    /**
     * Creates the button that opens a separate window listing ineligible data sets.
     */
    private JButton makeIneligibleButton()
    {
        ineligibleButton = new JButton("Show ineligible data sets");
        ineligibleButton.addActionListener(new ActionListener() { 
            public void actionPerformed(ActionEvent e)
            {
                // Each click constructs a new DSIneligibleWindow from the shared model, the
                // window's bnaData and its graphics configuration. This panel keeps no reference
                // to it.
                new DSIneligibleWindow(model, window.bnaData, window.getGraphicsConfiguration());
            } 
        });
        return ineligibleButton;
    }

    // Push the job, service class and DSN mask values from the GUI into the model.
    protected void updateModel()
    {
        // Fill the JobList ArrayList
        DefaultListModel<String> dlm = null;
        
        // jobList can be null if this runs before the job panel is built. In that case an empty
        // job list is published.
        if(jobList != null)
        {
            dlm = (DefaultListModel<String>) jobList.getModel();
        }
        ArrayList<String> jobs=new ArrayList<String>();
        // Copies in display order into a fresh ArrayList, so the model does not hold the Swing
        // list model.
        for(int i=0; i < (dlm==null ? 0 : dlm.getSize()); i++)
        {
            jobs.add(dlm.elementAt(i));
        }
        model.setJobs(jobs);
        // Publishes the selected service classes in list order, or null when the list does not
        // exist yet.
        model.setSelectedServClasses(scfList==null ? null : scfList.getSelectedValuesList());
        
        if(dsnIncList != null)
        {
            dlm = (DefaultListModel<String>) dsnIncList.getModel();
        }
        List<String> dsnInc = new ArrayList<String>();
        for(int i=0; i < (dlm==null ? 0 : dlm.getSize()); i++)
        {
            dsnInc.add(dlm.elementAt(i));
        }
        // Include masks are copied in display order, so a "*" inserted by the toggle is first.
        model.setDsnInc(dsnInc);
        
        
        if(dsnExcList != null)
        {
            dlm = (DefaultListModel<String>) dsnExcList.getModel();
        }
        List<String> dsnExc = new ArrayList<String>();
        for(int i=0; i < (dlm==null ? 0 : dlm.getSize()); i++)
        {
            dsnExc.add(dlm.elementAt(i));
        }
        model.setDsnExc(dsnExc);

        // Called after all four values are set, so the window works from a model that already
        // holds the complete filter state.
        window.updateModel();
    }
    
    // Texts of the visible, selected data set type check boxes without the "Show " prefix.
    String[] getSelectedCBNames()
    { 
        // chkBSet is a HashSet, so the order of the names is unspecified. A visible, checked "Show
        // KSDS data" box yields "KSDS data".
        return chkBSet.stream()
                .filter(Component::isVisible)
                .filter(AbstractButton::isSelected)
                .map   (AbstractButton::getText)
                .map   (s -> s.replace("Show ", ""))
                .toArray(String[]::new);
    }
    
    /**
     * Resyncs every type check box from the model: visibility from the data present and checked
     * state from the types to process. It then redoes the grid layout.
     */
    private void updateDSTypePanel()
    {
        // Update data present
        Set<DSType> dataPresent = model.getDataPresent();

        showPhysSeqChkB.setVisible(dataPresent.contains(DSType.PHYS_SEQ));
        showExtPhysSeqChkB.setVisible(dataPresent.contains(DSType.EXT_PHYS_SEQ));
        showKSDSiChkB.setVisible(dataPresent.contains(DSType.KSDS_INDEX));
        showKSDSdChkB.setVisible(dataPresent.contains(DSType.KSDS_DATA));
        showVarRRDSiChkB.setVisible(dataPresent.contains(DSType.VAR_RRDS_INDEX));
        showVarRRDSdChkB.setVisible(dataPresent.contains(DSType.VAR_RRDS_DATA));
        showFixedRRDSChkB.setVisible(dataPresent.contains(DSType.FIXED_RRDS));
        showESDSChkB.setVisible(dataPresent.contains(DSType.ESDS));
        showLinearChkB.setVisible(dataPresent.contains(DSType.LINEAR));
        showPDSEChkB.setVisible(dataPresent.contains(DSType.PDSE));
        
        // Update Process This Type
        Set<DSType> processThisType = model.getProcessThisType();
        
        // setSelected fires no action event, so these updates do not call setProcessThisType back.
        showPhysSeqChkB.setSelected(processThisType.contains(DSType.PHYS_SEQ));
        showExtPhysSeqChkB.setSelected(processThisType.contains(DSType.EXT_PHYS_SEQ));
        showKSDSiChkB.setSelected(processThisType.contains(DSType.KSDS_INDEX));
        showKSDSdChkB.setSelected(processThisType.contains(DSType.KSDS_DATA));
        showVarRRDSiChkB.setSelected(processThisType.contains(DSType.VAR_RRDS_INDEX));
        showVarRRDSdChkB.setSelected(processThisType.contains(DSType.VAR_RRDS_DATA));
        showFixedRRDSChkB.setSelected(processThisType.contains(DSType.FIXED_RRDS));
        showESDSChkB.setSelected(processThisType.contains(DSType.ESDS));
        showLinearChkB.setSelected(processThisType.contains(DSType.LINEAR));
        showPDSEChkB.setSelected(processThisType.contains(DSType.PDSE));   

        // Needed because placeItemsInDSTypePanel adds only visible boxes. A box that became
        // visible would otherwise not be in the panel.
        placeItemsInDSTypePanel();
        
    }
    
    /**
     * Replaces the include list with the given masks in order and sets the toggle to whether "*"
     * is among them. A null argument changes nothing.
     */
    private void updateDSNIncludePanel(List<?> newModelVal)
    {
        if( newModelVal != null )
        {
            ((DefaultListModel<String>)dsnIncList.getModel()).clear();
            List<?> dsnIncludes = newModelVal;
            for(Object s : dsnIncludes)
            {
                ((DefaultListModel<String>)dsnIncList.getModel()).addElement((String) s);
            }
            // A state change here fires the item listener, which finds the list already matching
            // and leaves the list and model alone.
            dsnIncludeToggle.setSelected(dsnIncludes.contains("*"));
        
        }
    }
    
    /**
     * When the state changes, setSelected fires the toggle's item listener. It writes the same
     * flag back to the model, calls updateModel and relabels the button.
     */
    private void updateAggMaskToggle(boolean newVal)
    {
    	aggMaskToggle.setSelected(newVal);
    }
    
    /**
     * Replaces the exclude list with the given masks in order. A null argument changes nothing.
     */
    private void updateDSNExcludePanel(List<?> newModelVal)
    {
        if( newModelVal != null)
        {
            ((DefaultListModel<String>)dsnExcList.getModel()).clear();
            List<?> dsnExcludes = newModelVal;
            for(Object s : dsnExcludes)
            {
                ((DefaultListModel<String>)dsnExcList.getModel()).addElement((String) s);
            }
        }    
    }

    /**
     * Selects the list entries that appear in the given values. A null argument changes nothing.
     */
    private void updateServiceClassPanel(List<?> newModelVal)
    {
        if( newModelVal != null)
        {
            List<?> modelList = newModelVal;
            List<Integer> indiciesList = new ArrayList<Integer>();
            // Values that are not in the list are ignored. A model [B, Z] over list [A, B, C]
            // selects index 1 only, and an empty model list clears the selection.
            for(int i = 0; i < scfList.getModel().getSize(); i++)
            {
                if(modelList.contains(scfList.getModel().getElementAt(i)))
                {
                    indiciesList.add(i);
                }
            }
            int[] indicies = indiciesList.stream().mapToInt(i -> i).toArray();
            // Set just before the selection call and cleared in finally, so the flag cannot stay
            // on after an exception and block later user changes.
            updatingScfList = true;
            try
            {
                scfList.setSelectedIndices(indicies);
            }
            finally
            {
                updatingScfList = false;
            }
        }
    }
    
    /**
     * Replaces the job list with the given masks in order. A null argument changes nothing.
     */
    private void updateJobPanel(List<?> newModelVal)
    {
        if( newModelVal != null)
        {
            ((DefaultListModel<String>)jobList.getModel()).clear();
            List<?> jobs = newModelVal;
            for(Object s : jobs)
            {
                ((DefaultListModel<String>)jobList.getModel()).addElement((String) s);
            }
        }
    }
    
    /**
     * Defers the radio update to the event queue. Selecting a grouped button deselects the others
     * and fires no action event.
     */
    private void updateShowKeyOnlyPanel(State ks)
    {
        SwingUtilities.invokeLater(()->{
            if (ks == State.ALL)
            {
                showAllK.setSelected(true);
            }
            else
            if (ks == State.KEY_ONLY)
            {
                showKeyOnly.setSelected(true);
            }
            else
            if (ks == State.NO_KEY)
            {
                showNoKey.setSelected(true);
            }
            else
            {
                // Reached only for a state other than the three handled above. No button changes
                // in that case.
                System.err.println("DS Encryption can't refresh KeyOnly value of: " + ks.toString());
            }
        });
    }

    /**
     * Routes model events by property name. Each branch compares the incoming value with the
     * current controls and updates them only on a difference, so a change that came from this
     * panel is not applied twice.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt)
    {
        // A null name is logged and otherwise ignored.
        if(evt.getPropertyName() == null)
        {
            System.out.println("DS Encryption Null PropertyChangeEvent Received");
        }
        
        else if(evt.getPropertyName().equals("Service Class"))
        {
            System.out.println("DS Encryption Received Property Change for Service Class Old Value: " + evt.getOldValue().toString() + " New Value: " + evt.getNewValue().toString());
            // getSelectedValuesList is in list order and List.equals is order sensitive. A model
            // value [C, A] against selection [A, C] still reselects the same rows.
            if (!scfList.getSelectedValuesList().equals((List) evt.getNewValue()))
            {
                updateServiceClassPanel((List<?>) evt.getNewValue());
            }
        }
        else if(evt.getPropertyName().equals("DSN Include"))
        {
            System.out.println("DS Encryption Received Property Change for DSN Include Mask Old Value: " + evt.getOldValue().toString() + " New Value: " + evt.getNewValue().toString());
            Object[] currentValues =  ((DefaultListModel<String>)dsnIncList.getModel()).toArray();
            // Copies the list model into a String list so that List.equals can compare it. Order
            // matters: GUI [A, B] against model [B, A] rebuilds the list in model order.
            List<String> currentList = Arrays.asList(Arrays.stream(currentValues).toArray(String[]::new));
            if (!currentList.equals((List<?>) evt.getNewValue()))
            {
                updateDSNIncludePanel((List<?>) evt.getNewValue());
            }
        }
        else if(evt.getPropertyName().equals("DSN Exclude"))
        {
            System.out.println("DS Encryption Received Property Change for DSN Exclude Mask Old Value: " + evt.getOldValue().toString() + " New Value: " + evt.getNewValue().toString());
            Object[] currentValues =  ((DefaultListModel<String>)dsnExcList.getModel()).toArray();
            List<String> currentList = Arrays.asList(Arrays.stream(currentValues).toArray(String[]::new));
            if (!currentList.equals((List<?>) evt.getNewValue()))
            {
                updateDSNExcludePanel((List<?>) evt.getNewValue());
            }
        }
        else if(evt.getPropertyName().equals("Job Include"))
        {
            System.out.println("DS Encryption Received Property Change for Job Name Include Mask Old Value: " + evt.getOldValue().toString() + " New Value: " + evt.getNewValue().toString());
            Object[] currentValues =  ((DefaultListModel<String>)jobList.getModel()).toArray();
            // Same order-sensitive comparison for the job list before it is rebuilt from the
            // model.
            List<String> currentList = Arrays.asList(Arrays.stream(currentValues).toArray(String[]::new));
            if (!currentList.equals((List<?>) evt.getNewValue()))
            {
                updateJobPanel((List<?>) evt.getNewValue());
            }
        }
        else if(evt.getPropertyName().equals("Process This Type"))
        {
            System.out.println("DS Encryption Received Property Change for Process This Type Old Value: " + evt.getOldValue().toString() + " New Value: " + evt.getNewValue().toString());
            // Refreshes when any existing box disagrees with the new set of types. Boxes that are
            // still null are skipped.
            boolean needRefresh = false;
            Set<?> newVal = (Set<?>) evt.getNewValue();
            if (showPhysSeqChkB     != null && showPhysSeqChkB.isSelected()    != newVal.contains(DSType.PHYS_SEQ)    ) needRefresh = true;
            if (showExtPhysSeqChkB  != null && showExtPhysSeqChkB.isSelected() != newVal.contains(DSType.EXT_PHYS_SEQ)) needRefresh = true;
            if (showKSDSiChkB       != null && showKSDSiChkB.isSelected()      != newVal.contains(DSType.KSDS_INDEX)  ) needRefresh = true;
            if (showKSDSdChkB       != null && showKSDSdChkB.isSelected()      != newVal.contains(DSType.KSDS_DATA)   ) needRefresh = true;
            if (showVarRRDSiChkB    != null && showVarRRDSiChkB.isSelected()   != newVal.contains(DSType.VAR_RRDS_INDEX)) needRefresh = true;
            if (showVarRRDSdChkB    != null && showVarRRDSdChkB.isSelected()   != newVal.contains(DSType.VAR_RRDS_DATA) ) needRefresh = true;
            if (showFixedRRDSChkB   != null && showFixedRRDSChkB.isSelected()  != newVal.contains(DSType.FIXED_RRDS)  ) needRefresh = true;
            if (showESDSChkB        != null && showESDSChkB.isSelected()       != newVal.contains(DSType.ESDS)        ) needRefresh = true;
            if (showLinearChkB      != null && showLinearChkB.isSelected()     != newVal.contains(DSType.LINEAR)      ) needRefresh = true;
            if (showPDSEChkB        != null && showPDSEChkB.isSelected()       != newVal.contains(DSType.PDSE)        ) needRefresh = true;
            
            if (needRefresh)
            {
                updateDSTypePanel();
            }
        }
        else if(evt.getPropertyName().equals("Data Present"))
        {
            System.out.println("DS Encryption Received Property Change for Data Present");
            // Refreshes unconditionally. updateDSTypePanel also resyncs the checked state from the
            // model.
            updateDSTypePanel();
        }
        else if(evt.getPropertyName().equals("Show Key Only"))
        {
            System.out.println("DS Encryption Received Property Change for Key Only: Old Value: " + evt.getOldValue().toString() + " New Value: " + evt.getNewValue().toString());
            KeyOnly.State newState = (KeyOnly.State) evt.getNewValue();        
            KeyOnly.State currentState;
            // Reads the shown state from whichever radio button is selected.
            if (showAllK.isSelected())
            {
                currentState = KeyOnly.State.ALL;
            }
            else if (showKeyOnly.isSelected())
            {
                currentState = KeyOnly.State.KEY_ONLY;
            }
            else if (showNoKey.isSelected())
            {
                currentState = KeyOnly.State.NO_KEY;
            }
            else
            {
                // With no radio button selected, ALL is assumed, so an incoming ALL then makes no
                // change.
                System.err.println("TopDS: Show Key only currentState can't be determined. Setting to ALL by default.");
                currentState = KeyOnly.State.ALL;
            }
            if( currentState != newState)
            {
                updateShowKeyOnlyPanel(newState);
            }
        }
        else if(evt.getPropertyName().equals("AggMask"))
        {
        	System.out.println("DS Encryption Received Property Change for Aggragate Mask: Old Value: " + evt.getOldValue().toString() + " New Value: " + evt.getNewValue().toString());
        	boolean newVal = (boolean) evt.getNewValue();
        	// Updates only on a difference. The update itself fires the toggle's item listener.
        	if(aggMaskToggle.isSelected() != newVal)
        	{
        		updateAggMaskToggle(newVal);
        	}
        }
        else if(evt.getPropertyName().equals("Graph Key")           ||
                evt.getPropertyName().equals("DS Model Update")     ||
                evt.getPropertyName().equals("Key Data Sets"))
        {
            // Known events that this panel ignores.
        }
        else
        {
            // Any other property name is logged and ignored.
            System.out.println("DS Encryption Unknown PropertyChangeEvent Received: " + evt.getPropertyName());
        }
    }
}
