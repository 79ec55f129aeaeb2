/*
 * Builds the Swing panel of filters for a top data set view and keeps it in step with a
 * TopDataSetModel taken from the owning window. User edits flow one way. Check boxes, radio
 * buttons, the aggregate toggle and the threshold fields write straight into the model and call
 * window.updateModel(). The job, service class and DSN mask lists are instead copied wholesale
 * into the model by this class's updateModel(). Changes flow back through propertyChange, which
 * compares each named property's new value with what its control shows and rewrites the control
 * only when they differ. The model is read before any control is built, and the panel subscribes
 * to model events only after every control exists.
 */
package com.ibm.cpstools.zBNA.gui.topdataset;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.zBNA.Parser.Raw426Rec.DSType;
import com.ibm.cpstools.zBNA.filters.KeyOnly;
import com.ibm.cpstools.zBNA.filters.KeyOnly.State;
import com.ibm.cpstools.zBNA.gui.MaskTextImporter;
import com.ibm.cpstools.zBNA.model.FilterUtils;
import com.ibm.cpstools.zBNA.model.topdataset.TopDataSetModel;

import java.awt.Component;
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
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Registered as a property change listener on the model in initialize(). Only the Show Key Only
 * branch of propertyChange defers its control update with SwingUtilities.invokeLater; every other
 * branch changes its controls directly within the call.
 */
@SuppressWarnings("serial")
public class TopDataSetFilters extends JPanel implements PropertyChangeListener{
    /**
     * The owning window. Every filter edit ends in its updateModel(). It is also the parent of the
     * mask import dialogs and the component whose cursor turns to a wait cursor during toggle
     * updates.
     */
    TopDataSetWindow window;
    /**
     * Set from window.getModel() in the constructor. Every control reads its starting value from
     * this one model and writes its changes back to it.
     */
    TopDataSetModel model;
    
    /**
     * Kept as a field because placeItemsInDSTypePanel empties and refills it whenever check box
     * visibility changes after construction.
     */
    private JPanel dsTypePanel;
    
    /**
     * Both threshold fields commit to the model only when they lose focus, not as each key is
     * typed.
     */
    private JTextField ioTimeInput;
    private JTextField ioCountInput;
    
    /**
     * One check box per DSType. Each is visible only while the model's data-present set holds that
     * type, and selected while its process-this-type set holds it.
     */
    protected JCheckBox showPhysSeqChkB;
    protected JCheckBox showExtPhysSeqChkB;
    protected JCheckBox showKSDSiChkB;
    protected JCheckBox showKSDSdChkB;
    protected JCheckBox showVarRRDSiChkB;
    protected JCheckBox showVarRRDSdChkB;
    protected JCheckBox showFixedRRDSChkB;
    protected JCheckBox showESDSChkB;
    protected JCheckBox showLinearChkB;
    protected JCheckBox showPDSChkB;
    protected JCheckBox showPDSEChkB;
    protected JCheckBox showDirectChkB;
    protected JCheckBox showHFSChkB;
    /**
     * Filled in makeDSTypePanel with the thirteen type check boxes. Being a HashSet, it hands them
     * to getSelectedCBNames in no fixed order.
     */
    Set<JCheckBox> chkBSet;
    
    /**
     * Kept selected while the DSN include list holds the "*" mask. The item listener in
     * makeDsnIncPanel adds or removes that mask to match a user click.
     */
    protected JToggleButton dsnIncludeToggle;
    protected JToggleButton aggMaskToggle;
    /**
     * All four lists use DefaultListModel, and the code casts getModel() to that type throughout,
     * so their models must stay DefaultListModel.
     */
    protected JList<String> jobList;
    protected JList<String> scfList;
    protected JList<String> dsnIncList;
    protected JList<String> dsnExcList;
    /**
     * keyOnlyGroup keeps at most one of these three selected, mirroring the model's KeyOnly.State.
     */
    protected JRadioButton showAllK;
    protected JRadioButton showKeyOnly;
    protected JRadioButton showNoKey;
    protected ButtonGroup keyOnlyGroup;
    

    /**
     * Row 0 is used while aggregation by mask is off and row 1 while it is on. Column 0 is the
     * toggle's label and column 1 its tooltip, and each names the mode a click switches to.
     */
    private static final String[][] AGG_MASK_TEXT = new String[][] {{"Aggregate Include Mask","Data Set statistics will be aggregated by Job Name mask instead of individual jobs."},
                                                                    {"Disaggregate Include Mask","Data Set statistics will be aggregated by individual job."}};
    
    /**
     * Matches one or more digits and nothing else. So "0" and "1500" pass, while "-5", "1.5" and
     * an empty field fail. The IO time field removes commas before testing; the IO count field
     * does not.
     */
    String positiveIntOnly = "[0-9]+";
    /**
     * Parses with the default locale's number format. With comma grouping, text such as "1,500"
     * yields 1500.
     */
    private NumberFormat nf = NumberFormat.getNumberInstance();
    /**
     * Preferred pixel size of each threshold text field.
     */
    private static final int HEIGHT = 20;
    private static final int WIDTH = 50;
    
    
    /**
     * Creates the filter panel for the given window and listens to its model.
     */
    public TopDataSetFilters(TopDataSetWindow window) {
        super();
        this.window = window;
        // window.getModel() must return a TopDataSetModel, or this cast throws ClassCastException.
        // The model must be set before initialize(), which reads it for every control's starting
        // value.
        this.model = (TopDataSetModel) window.getModel();
        initialize();
    }
    
    /**
     * This method initializes this filter panel
     * 
     */
    private void initialize() {
        // Lays the panel out in two rows. The top row has the type panel spanning columns 0 to 2,
        // then DSN include in column 3 and key options in column 4. The bottom row has thresholds,
        // service class, job masks and DSN exclude in columns 0 to 3.
        this.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridwidth = 3;
        
        this.add(makeDSTypePanel(),gbc);
        gbc.gridx+=3;
        // The width of 3 applies only to the type panel; every later panel takes one cell.
        gbc.gridwidth = 1;
        this.add(makeDsnIncPanel(),gbc);
        gbc.gridx++;
        this.add(makeKeyOnlyPanel(),gbc);
        gbc.gridx = 0;
        gbc.gridy++;
        this.add(makeDSThresholdsPanel(),gbc);
        gbc.gridx++;
        this.add(makeServiceClassPanel(),gbc);
        gbc.gridx++;
        this.add(makeJobPanel(),gbc);
        gbc.gridx++;
        this.add(makeDsnExcPanel(), gbc);
        // Registered last because propertyChange reads jobList, scfList, dsnIncList and the other
        // controls directly. An event arriving before they exist would throw NullPointerException.
        model.addPropertyChangeListener(this);
    }


    /**
     * Builds the IO time and IO count fields, each starting with the model's current threshold,
     * and lays each beside its label.
     */
    private JPanel makeDSThresholdsPanel() {
        TitledBorder border = BorderFactory.createTitledBorder("Data Set Thresholds");
        JPanel jobThresholdsPanel = new JPanel(new GridBagLayout());
        jobThresholdsPanel.setOpaque(false);
        jobThresholdsPanel.setBorder(border);
        ioTimeInput = new JTextField();
        ioTimeInput.setHorizontalAlignment(SwingConstants.RIGHT);
        setIOTimeInput(model.getIOTimeThresh());
        ioTimeInput.setPreferredSize(new Dimension(WIDTH,HEIGHT));
        ioTimeInput.addFocusListener(new FocusListener(){
            @Override
            public void focusLost(FocusEvent arg0) {
                // Starts from the model's value. If the text, with commas dropped, fails the
                // digits-only test, the field is overwritten with that value and the value stays
                // unchanged; otherwise the text is parsed. Example: "2,400" becomes "2400", passes
                // and parses to 2400.0, while "12.5" fails and the field reverts.
                double value = model.getIOTimeThresh();
                if (!ioTimeInput.getText().replace(",", "").matches(positiveIntOnly)) {
                    setIOTimeInput(value);
                }else{
                    try {
                        value = nf.parse(ioTimeInput.getText()).doubleValue();
                    } catch (ParseException e) {/*we tested before we parsed??*/}
                }
                // Only a real change reaches the model, so tabbing through an unchanged field
                // triggers no window.updateModel().
                if (value!=model.getIOTimeThresh()) {
                    model.setIOTimeThresh(value);
                    window.updateModel();
                }
            }
            @Override
            public void focusGained(FocusEvent arg0) {/*Need to have a focusGained defined for focusLost*/}
        });
        ioCountInput = new JTextField();
        ioCountInput.setHorizontalAlignment(SwingConstants.RIGHT);
        setIOCountInput(model.getIOCountThresh());
        ioCountInput.setPreferredSize(new Dimension(WIDTH,HEIGHT));
        ioCountInput.addFocusListener(new FocusListener(){
            @Override
            public void focusLost(FocusEvent arg0) {
                // Follows the same commit rule as IO time, except that commas are not removed
                // first. So "2,400" fails the test and the field reverts to the model's count,
                // while valid digits are read with Long.parseLong.
                long value = model.getIOCountThresh();
                if (!ioCountInput.getText().matches(positiveIntOnly)) {
                    setIOCountInput(value);
                }else{
                    value = Long.parseLong(ioCountInput.getText());
                }
                if (value!=model.getIOCountThresh()) {
                    model.setIOCountThresh(value);
                    window.updateModel();
                }
            }
            @Override
            public void focusGained(FocusEvent arg0) {/*Need to have a focusGained defined for focusLost*/}
        });
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 10, 5, 0);
        // RELATIVE gridx puts each label and its field side by side on the row given by gridy,
        // which is bumped once for the second pair.
        gbc.gridx=GridBagConstraints.RELATIVE;
        gbc.gridy=0;
        jobThresholdsPanel.add(new JLabel("IO Time (secs)"),gbc);
        jobThresholdsPanel.add(ioTimeInput,gbc);
        gbc.gridy++;
        jobThresholdsPanel.add(new JLabel("IO Count"),gbc);
        jobThresholdsPanel.add(ioCountInput,gbc);
        return jobThresholdsPanel;
    }


    /**
     * Empties dsTypePanel and re-adds only the visible check boxes, filling each column top to
     * bottom before starting the next. Hidden boxes take no cell, so the visible ones close up in
     * a fixed order.
     */
    private void placeItemsInDSTypePanel() {
        dsTypePanel.removeAll();
        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.fill = GridBagConstraints.BOTH;
        gbc2.anchor = GridBagConstraints.NORTHWEST;
        // The 20-pixel right inset spaces the columns apart.
        gbc2.insets = new Insets(0, 0, 0, 20);
        gbc2.gridy = 0;
        gbc2.gridx = 0;
        // Every block below repeats one step for its own box: add it at the current cell, then
        // advance the row, wrapping to a new column when needed.
        if (showPhysSeqChkB.isVisible()) {
            // GridBagLayout copies the constraints when a component is added, so changing gbc2
            // afterwards does not move boxes already placed.
            dsTypePanel.add(showPhysSeqChkB, gbc2);
            // The post-increment tests the row the box was just placed in. Rows 0 to 3 pass
            // through; after the box at row 4, the test 4 > 3 holds and the next column starts at
            // row 0. Each column therefore holds five boxes, so with all thirteen visible the
            // columns hold 5, 5 and 3.
            if (gbc2.gridy++ > 3) {
                gbc2.gridx++;
                gbc2.gridy = 0;
            }
        }
        if (showExtPhysSeqChkB.isVisible()) {
            dsTypePanel.add(showExtPhysSeqChkB, gbc2);
            if (gbc2.gridy++ > 3) {
                gbc2.gridx++;
                gbc2.gridy = 0;
            }
        }
        if (showKSDSiChkB.isVisible()) {
            dsTypePanel.add(showKSDSiChkB, gbc2);
            if (gbc2.gridy++ > 3) {
                gbc2.gridx++;
                gbc2.gridy = 0;
            }
        }
        if (showKSDSdChkB.isVisible()) {
            dsTypePanel.add(showKSDSdChkB, gbc2);
            if (gbc2.gridy++ > 3) {
                gbc2.gridx++;
                gbc2.gridy = 0;
            }
        }
        if (showVarRRDSiChkB.isVisible()) {
            dsTypePanel.add(showVarRRDSiChkB, gbc2);
            if (gbc2.gridy++ > 3) {
                gbc2.gridx++;
                gbc2.gridy = 0;
            }
        }
        if (showVarRRDSdChkB.isVisible()) {
            dsTypePanel.add(showVarRRDSdChkB, gbc2);
            if (gbc2.gridy++ > 3) {
                gbc2.gridx++;
                gbc2.gridy = 0;
            }
        }
        if (showFixedRRDSChkB.isVisible()) {
            dsTypePanel.add(showFixedRRDSChkB, gbc2);
            if (gbc2.gridy++ > 3) {
                gbc2.gridx++;
                gbc2.gridy = 0;
            }
        }
        if (showESDSChkB.isVisible()) {
            dsTypePanel.add(showESDSChkB, gbc2);
            if (gbc2.gridy++ > 3) {
                gbc2.gridx++;
                gbc2.gridy = 0;
            }
        }
        if (showLinearChkB.isVisible()) {
            dsTypePanel.add(showLinearChkB, gbc2);
            if (gbc2.gridy++ > 3) {
                gbc2.gridx++;
                gbc2.gridy = 0;
            }
        }
        if (showPDSChkB.isVisible()) {
            dsTypePanel.add(showPDSChkB, gbc2);
            if (gbc2.gridy++ > 3) {
                gbc2.gridx++;
                gbc2.gridy = 0;
            }
        }
        if (showPDSEChkB.isVisible()) {
            dsTypePanel.add(showPDSEChkB, gbc2);
            if (gbc2.gridy++ > 3) {
                gbc2.gridx++;
                gbc2.gridy = 0;
            }
        }
        if (showDirectChkB.isVisible()) {
            dsTypePanel.add(showDirectChkB, gbc2);
            if (gbc2.gridy++ > 3) {
                gbc2.gridx++;
                gbc2.gridy = 0;
            }
        }
        // The last box's row advance would only matter if another box followed.
        if (showHFSChkB.isVisible()) {
            dsTypePanel.add(showHFSChkB, gbc2);
            if (gbc2.gridy++ > 3) {
                gbc2.gridx++;
                gbc2.gridy = 0;
            }
        }
    }

    private JPanel makeDSTypePanel() {
        // A fresh set is created on every call, and each check box is added to it as it is built.
        chkBSet = new HashSet<>();
        TitledBorder dsTypeBorder = BorderFactory.createTitledBorder("Data Set Type");
        dsTypePanel = new JPanel(new GridBagLayout());
        dsTypePanel.setOpaque(false);
        dsTypePanel.setBorder(dsTypeBorder);

        showPhysSeqChkB = new JCheckBox("Show Phys Seq");
        chkBSet.add(showPhysSeqChkB);
        showPhysSeqChkB.setOpaque(false);
        // The starting state comes from the model: selected from its process-this-type set, and
        // visible only if the loaded data holds this type.
        showPhysSeqChkB.setSelected(model.getProcessThisType().contains(DSType.PHYS_SEQ));
        showPhysSeqChkB.setVisible(model.getDataPresent().contains(DSType.PHYS_SEQ));
        // A click writes this type's flag to the model and calls window.updateModel() directly,
        // not this class's updateModel(), so the mask lists are not re-copied. Every check box
        // below follows the same pattern with its own DSType.
        showPhysSeqChkB.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                model.setProcessThisType(DSType.PHYS_SEQ, showPhysSeqChkB.isSelected());
                window.updateModel();
            }
        });

        showExtPhysSeqChkB = new JCheckBox("Show Extended Physical Seq");
        chkBSet.add(showExtPhysSeqChkB);
        showExtPhysSeqChkB.setOpaque(false);
        showExtPhysSeqChkB.setSelected(model.getProcessThisType().contains(DSType.EXT_PHYS_SEQ));
        showExtPhysSeqChkB.setVisible(model.getDataPresent().contains(DSType.EXT_PHYS_SEQ));
        showExtPhysSeqChkB.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                model.setProcessThisType(DSType.EXT_PHYS_SEQ, showExtPhysSeqChkB.isSelected());
                window.updateModel();
            }
        });

        showKSDSiChkB = new JCheckBox("Show KSDS index");
        chkBSet.add(showKSDSiChkB);
        showKSDSiChkB.setOpaque(false);
        showKSDSiChkB.setSelected(model.getProcessThisType().contains(DSType.KSDS_INDEX));
        showKSDSiChkB.setVisible(model.getDataPresent().contains(DSType.KSDS_INDEX));
        showKSDSiChkB.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                model.setProcessThisType(DSType.KSDS_INDEX, showKSDSiChkB.isSelected());
                window.updateModel();
            }
        });

        showKSDSdChkB = new JCheckBox("Show KSDS data");
        chkBSet.add(showKSDSdChkB);
        showKSDSdChkB.setOpaque(false);
        showKSDSdChkB.setSelected(model.getProcessThisType().contains(DSType.KSDS_DATA));
        showKSDSdChkB.setVisible(model.getDataPresent().contains(DSType.KSDS_DATA));
        showKSDSdChkB.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                model.setProcessThisType(DSType.KSDS_DATA, showKSDSdChkB.isSelected());
                window.updateModel();
            }
        });

        showVarRRDSiChkB = new JCheckBox("Show Variable RRDS index");
        chkBSet.add(showVarRRDSiChkB);
        showVarRRDSiChkB.setOpaque(false);
        showVarRRDSiChkB.setSelected(model.getProcessThisType().contains(DSType.VAR_RRDS_INDEX));
        showVarRRDSiChkB.setVisible(model.getDataPresent().contains(DSType.VAR_RRDS_INDEX));
        showVarRRDSiChkB.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                model.setProcessThisType(DSType.VAR_RRDS_INDEX, showVarRRDSiChkB.isSelected());
                window.updateModel();
            }
        });
        
        showVarRRDSdChkB = new JCheckBox("Show Variable RRDS data");
        chkBSet.add(showVarRRDSdChkB);
        showVarRRDSdChkB.setOpaque(false);
        showVarRRDSdChkB.setSelected(model.getProcessThisType().contains(DSType.VAR_RRDS_DATA));
        showVarRRDSdChkB.setVisible(model.getDataPresent().contains(DSType.VAR_RRDS_DATA));
        showVarRRDSdChkB.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                model.setProcessThisType(DSType.VAR_RRDS_DATA, showVarRRDSdChkB.isSelected());
                window.updateModel();
            }
        });
        
        showFixedRRDSChkB = new JCheckBox("Show Fixed RRDS");
        chkBSet.add(showFixedRRDSChkB);
        showFixedRRDSChkB.setOpaque(false);
        showFixedRRDSChkB.setSelected(model.getProcessThisType().contains(DSType.FIXED_RRDS));
        showFixedRRDSChkB.setVisible(model.getDataPresent().contains(DSType.FIXED_RRDS));
        showFixedRRDSChkB.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                model.setProcessThisType(DSType.FIXED_RRDS, showFixedRRDSChkB.isSelected());
                window.updateModel();
            }
        });
        
        showESDSChkB = new JCheckBox("Show ESDS");
        chkBSet.add(showESDSChkB);
        showESDSChkB.setOpaque(false);
        showESDSChkB.setSelected(model.getProcessThisType().contains(DSType.ESDS));
        showESDSChkB.setVisible(model.getDataPresent().contains(DSType.ESDS));
        showESDSChkB.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                model.setProcessThisType(DSType.ESDS, showESDSChkB.isSelected());
                window.updateModel();
            }
        });
        
        showLinearChkB = new JCheckBox("Show Linear");
        chkBSet.add(showLinearChkB);
        showLinearChkB.setOpaque(false);
        showLinearChkB.setSelected(model.getProcessThisType().contains(DSType.LINEAR));
        showLinearChkB.setVisible(model.getDataPresent().contains(DSType.LINEAR));
        showLinearChkB.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                model.setProcessThisType(DSType.LINEAR, showLinearChkB.isSelected());
                window.updateModel();
            }
        });
        
        showPDSChkB = new JCheckBox("Show PDS");
        chkBSet.add(showPDSChkB);
        showPDSChkB.setOpaque(false);
        showPDSChkB.setSelected(model.getProcessThisType().contains(DSType.PDS));
        showPDSChkB.setVisible(model.getDataPresent().contains(DSType.PDS));
        showPDSChkB.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                model.setProcessThisType(DSType.PDS, showPDSChkB.isSelected());
                window.updateModel();
            }
        });
        
        showPDSEChkB = new JCheckBox("Show PDSE");
        chkBSet.add(showPDSEChkB);
        showPDSEChkB.setOpaque(false);
        showPDSEChkB.setSelected(model.getProcessThisType().contains(DSType.PDSE));
        showPDSEChkB.setVisible(model.getDataPresent().contains(DSType.PDSE));
        showPDSEChkB.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                model.setProcessThisType(DSType.PDSE, showPDSEChkB.isSelected());
                window.updateModel();
            }
        });
        
        showDirectChkB = new JCheckBox("Show Direct");
        chkBSet.add(showDirectChkB);
        showDirectChkB.setOpaque(false);
        showDirectChkB.setSelected(model.getProcessThisType().contains(DSType.DIRECT));
        showDirectChkB.setVisible(model.getDataPresent().contains(DSType.DIRECT));
        showDirectChkB.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                model.setProcessThisType(DSType.DIRECT, showDirectChkB.isSelected());
                window.updateModel();
            }
        });
        
        showHFSChkB = new JCheckBox("Show HFS");
        chkBSet.add(showHFSChkB);
        showHFSChkB.setOpaque(false);
        showHFSChkB.setSelected(model.getProcessThisType().contains(DSType.HFS));
        showHFSChkB.setVisible(model.getDataPresent().contains(DSType.HFS));
        showHFSChkB.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                model.setProcessThisType(DSType.HFS, showHFSChkB.isSelected());
                window.updateModel();
            }
        });
        
        // Must run after all thirteen boxes exist, because it reads each box's visibility.
        placeItemsInDSTypePanel();
        return dsTypePanel;
    }
    
    private JPanel makeServiceClassPanel() {
        TitledBorder serviceClassBorder = BorderFactory.createTitledBorder("Service Class");
      JPanel p = new JPanel();
      p.setOpaque(false);
      p.setBorder(serviceClassBorder);
      p.setLayout(new GridBagLayout());
      // Lists every service class the model reports as valid. What updateModel() copies to the
      // model is the user's selection in this list, not the list's contents.
      scfList = new JList<String>();
      scfList.setModel(new DefaultListModel<String>());
      {
          for (String text : model.getValidServClasses()) {
              ((DefaultListModel<String>)scfList.getModel()).addElement(text);
          }
      }
      JPanel scfScrollPanel = new JPanel();
      scfScrollPanel.setOpaque(false);
      JScrollPane scfPane = new JScrollPane(scfList);
      scfPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
      scfScrollPanel.add(scfPane);
      p.add(scfScrollPanel, new GridBagConstraints());
      scfPane.setPreferredSize(new Dimension(150, 138));
      scfScrollPanel.setMinimumSize(new Dimension(150, 146));

      // Restores the saved selection before the listener below is attached, so this initial
      // selection does not run updateModel().
      if(model.getSelectedServClasses().size() > 0)
          updateServiceClassPanel(model.getSelectedServClasses());
      scfList.getSelectionModel().addListSelectionListener( new ListSelectionListener() { 
          @Override 
          public void valueChanged(ListSelectionEvent arg0) { 
              // Skips the intermediate events of a drag selection and pushes all filter lists to
              // the model once the selection settles.
              if(!arg0.getValueIsAdjusting()) {updateModel();} 
          } 
      });

      return p;
    }

    private JPanel makeJobPanel() {
        TitledBorder dsJobListBorder = BorderFactory.createTitledBorder("Job Name Include Mask");
        JPanel jobListPanel = new JPanel();
        jobListPanel.setOpaque(false);
        jobListPanel.setBorder(dsJobListBorder);
        jobListPanel.setLayout(new GridBagLayout());
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        jobList = new JList<String>();
        jobList.setModel(new DefaultListModel<String>());
        JPanel jobScrollPanel = new JPanel();
        jobScrollPanel.setOpaque(false);
        
        JScrollPane jobPane = new JScrollPane(jobList);
        jobPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        jobScrollPanel.add(jobPane);
        jobListPanel.add(jobScrollPanel, gbc);
        jobPane.setPreferredSize(new Dimension(150, 112));
        jobScrollPanel.setMinimumSize(new Dimension(150, 120));

        JPanel jobButtonPanel = new JPanel();
        jobButtonPanel.setOpaque(false);
        jobButtonPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.gridy = 0;
        gbc2.insets = new Insets(0, 5, 0, 5);
        // Icons are loaded as resources from the class path root through the class loader.
        JButton jobListAddB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("add.gif")));
        jobListAddB.setMargin(new Insets(0, 0, 0, 0));
        jobListAddB.setToolTipText("Add");
        // updateModel() runs after the dialog whether or not a mask was added. If nothing changed,
        // it pushes the same lists again.
        jobListAddB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                addAJob();
                updateModel();
            }
        });
        JButton jobListModifyB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("modify.gif")));
        jobListModifyB.setMargin(new Insets(0, 0, 0, 0));
        jobListModifyB.setToolTipText("Modify");
        // Modify and Remove start disabled and are enabled by the selection listener below.
        jobListModifyB.setEnabled(false);
        jobListModifyB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                modifyAJob();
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
                removeAJob();
                updateModel();
            }
        });
        JButton jobListImportB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("Copy24.gif")));
        jobListImportB.setMargin(new Insets(0, 0, 0, 0));
        jobListImportB.setToolTipText("Import from txt file.");
        jobListImportB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Passes the job list and the job mask criteria to MaskTextImporter, then pushes
                // whatever the list holds afterwards into the model.
                MaskTextImporter.importFromFile(window, jobList, FilterUtils.jobMaskCriteria);
                updateModel();
            }
        });
        ListSelectionListener listSelectionListener = new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent listSelectionEvent) {
                if (!listSelectionEvent.getValueIsAdjusting()) {
                    // Modify needs exactly one selected mask because modifyAJob edits a single
                    // entry. Remove accepts any non-empty selection.
                    jobListModifyB.setEnabled(((JList<?>)listSelectionEvent.getSource()).getSelectedIndices().length == 1);
                    jobListRemoveB.setEnabled(((JList<?>)listSelectionEvent.getSource()).getSelectedIndices().length > 0);
                }
            }
        };
        jobList.addListSelectionListener(listSelectionListener);
        
        aggMaskToggle = new JToggleButton();
        aggMaskToggle.setMargin(new Insets(0, 0, 0, 0));
        // Label, tooltip and selection are set from the model before the item listener is
        // attached. That way setSelected here fires no model update.
        aggMaskToggle.setText(model.isAggMask() ? AGG_MASK_TEXT[1][0] : AGG_MASK_TEXT[0][0]);
        aggMaskToggle.setToolTipText(model.isAggMask() ? AGG_MASK_TEXT[1][1] : AGG_MASK_TEXT[0][1]);
        aggMaskToggle.setSelected(model.isAggMask());
        ItemListener itemListener = new ItemListener() {
            
            @Override
            public void itemStateChanged(ItemEvent e) {
                // The wait cursor covers updateModel(), which runs within this call. A
                // model-driven setSelected from updateAggMaskToggle also lands here, so that path
                // too calls setAggMask and updateModel().
                window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                if(e.getStateChange() == ItemEvent.SELECTED){
                    model.setAggMask(true);
                    updateModel();
                }else{
                    model.setAggMask(false);
                    updateModel();
                }
                // The label is re-read from the model after the update rather than taken from the
                // event.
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
        jobListPanel.add(aggMaskToggle,gbc);
        // Saved masks are loaded last, into the finished list.
        if(model.getJobs().size()>0) updateJobPanel(model.getJobs());
        return jobListPanel;
    }
    
    /**
     * Acts only when exactly one mask is selected, and the dialog opens with that mask as its
     * initial text. Cancel returns null and leaves the list as it is.
     */
    protected void modifyAJob() {
        int[] values;
        values = jobList.getSelectedIndices();
        if (values.length!=1) return;
        String inputValue = (String) JOptionPane.showInputDialog(this,"Please input job name mask. (? for a single character,\n * for any number of character values.)", "Select Job Name Mask", JOptionPane.QUESTION_MESSAGE, null,null, jobList.getSelectedValue());
        // On success the old entry is removed and the new one appended, so an edited mask moves to
        // the end of the list.
        if(inputValue!=null){
            inputValue = inputValue.toUpperCase();
            // After upper-casing, each character must be a letter, digit, '@', '#', '$', '*' or
            // '?'. The first other character shows an error and returns with the list unchanged.
            // Example: "ab_1" becomes "AB_1" and is rejected at '_'. An empty entry passes the
            // loop.
            for(int i=0; i<inputValue.length(); i++){
                if(-1 == "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789@#$*?".indexOf(inputValue.charAt(i))){
                    JOptionPane.showMessageDialog(this,"Invalid character: "+inputValue.charAt(i)+" in job mask.","IBM zBNA",JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            ((DefaultListModel<String>)jobList.getModel()).remove(values[0]);
            ((DefaultListModel<String>)jobList.getModel()).addElement(inputValue);
        }
    }

    /**
     * getSelectedIndices is ascending, so removal runs from the last index down. Removing from the
     * front first would shift later entries. Example: with indices 1 and 3 selected, removing 1
     * first would make remove(3) drop the entry that was at 4.
     */
    protected void removeAJob() {
        int[] values;
        values = jobList.getSelectedIndices();
        if (values.length > 0) {
          for (int i = values.length - 1; i >= 0; i--) {
            ((DefaultListModel<String>)jobList.getModel()).remove(values[i]);
          }
        }
    }


    /**
     * Applies the same upper-casing and character check as modifyAJob. An accepted mask is
     * appended with no duplicate check, and Cancel adds nothing.
     */
    protected void addAJob() {
        String inputValue = JOptionPane.showInputDialog(this,"Please input job name mask. (? for a single character,\n * for any number of character values.)", "Select Job Name Mask", JOptionPane.QUESTION_MESSAGE);
        if(inputValue!=null){
            inputValue = inputValue.toUpperCase();
            for(int i=0; i<inputValue.length(); i++){
                if(-1 == "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789@#$*?".indexOf(inputValue.charAt(i))){
                    JOptionPane.showMessageDialog(this,"Invalid character: "+inputValue.charAt(i)+" in job mask.","IBM zBNA",JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            ((DefaultListModel<String>)jobList.getModel()).addElement(inputValue);
        }
    }

    private JPanel makeKeyOnlyPanel() {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 10, 5, 0);
        gbc.gridx=0;
        gbc.gridy=GridBagConstraints.RELATIVE;
        TitledBorder border = BorderFactory.createTitledBorder("Key Options");
        JPanel panel = new JPanel(new GridBagLayout()); 
        panel.setOpaque(false);
        panel.setBorder(border);
        State state = model.getKeyOnly();
        // The starting selection matches the model's state. The ButtonGroup below keeps only one
        // button selected.
        showAllK = new JRadioButton("All Data Sets",state==State.ALL);
        showAllK.setOpaque(false);
        // A click writes the chosen state to the model and calls window.updateModel().
        // Programmatic setSelected in updateShowKeyOnlyPanel fires no action event, so
        // model-driven changes are not written back.
        showAllK.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                model.setKeyOnly(State.ALL);
                window.updateModel();
            }
        });
        
        showKeyOnly = new JRadioButton("Show Key Only",state==State.KEY_ONLY);
        showKeyOnly.setOpaque(false);
        showKeyOnly.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                model.setKeyOnly(State.KEY_ONLY);
                window.updateModel();
            }
        });
        
        showNoKey = new JRadioButton("Hide Key",state==State.NO_KEY);
        showNoKey.setOpaque(false);
        showNoKey.addActionListener(new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent e)
            {
                model.setKeyOnly(State.NO_KEY);
                window.updateModel();
            }
        });
        
        keyOnlyGroup = new ButtonGroup();
        keyOnlyGroup.add(showAllK);
        keyOnlyGroup.add(showKeyOnly);
        keyOnlyGroup.add(showNoKey);
        
        panel.add(showAllK,gbc);
        panel.add(showKeyOnly,gbc);
        panel.add(showNoKey,gbc);
        
        return panel;
    }

    private JPanel makeDsnIncPanel() {
        TitledBorder dsnIncListBorder = BorderFactory.createTitledBorder("DSN Include Mask");
        JPanel dsnIncListPanel = new JPanel();
        dsnIncListPanel.setOpaque(false);
        dsnIncListPanel.setBorder(dsnIncListBorder);
        dsnIncListPanel.setLayout(new GridBagLayout());

        dsnIncList = new JList<String>();
        dsnIncList.setModel(new DefaultListModel<String>());
        JPanel dsnIncScrollPanel = new JPanel();
        dsnIncScrollPanel.setOpaque(false);
        JScrollPane dsnIncPane = new JScrollPane(dsnIncList);
        dsnIncPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        dsnIncScrollPanel.add(dsnIncPane);
        dsnIncPane.setPreferredSize(new Dimension(300, 112));
        dsnIncScrollPanel.setMinimumSize(new Dimension(300, 120));

        JButton dsnIncListAddB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("add.gif")));
        dsnIncListAddB.setMargin(new Insets(0, 0, 0, 0));
        dsnIncListAddB.setToolTipText("Add");
        dsnIncListAddB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // true selects the include list in addDsnName, modifyDsnName and removeDsnName;
                // the exclude panel passes false.
                addDsnName(true);
                updateModel();
            }
        });
        
        
        JButton dsnIncListModifyB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("modify.gif")));
        dsnIncListModifyB.setMargin(new Insets(0, 0, 0, 0));
        dsnIncListModifyB.setToolTipText("Modify");
        dsnIncListModifyB.setEnabled(false);
        dsnIncListModifyB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                modifyDsnName(true);
                updateModel();
            }
        });
        
        
        JButton dsnIncListRemoveB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("remove.gif")));
        dsnIncListRemoveB.setMargin(new Insets(0, 0, 0, 0));
        dsnIncListRemoveB.setToolTipText("Remove");
        dsnIncListRemoveB.setEnabled(false);
        dsnIncListRemoveB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                removeDsnName(true);
                updateModel();
            }
        });
        
        
        JButton dsnIncImportB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("Copy24.gif")));
        dsnIncImportB.setMargin(new Insets(0, 0, 0, 0));
        dsnIncImportB.setToolTipText("Import from txt file.");
        dsnIncImportB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                MaskTextImporter.importFromFile(window, dsnIncList, FilterUtils.dsnMaskCriteria);
                updateModel();
            }
        });

        // A "*" mask in the include list is how Show All is stored. The toggle starts selected
        // when the saved list holds "*", and its label then offers the opposite choice.
        dsnIncludeToggle = new JToggleButton("Show All",false);
        dsnIncludeToggle.setMargin(new Insets(0, 0, 0, 0));
        dsnIncludeToggle.setToolTipText("Show all data sets regardless of DSN Include Masks.");
        dsnIncludeToggle.setSelected(model.getDsnInc().contains("*"));
        // The label and tooltip swap before the listener is attached, so no model update runs
        // during construction.
        if (dsnIncludeToggle.isSelected()) {
            dsnIncludeToggle.setText("Show Only Included");
            dsnIncludeToggle.setToolTipText("Only show data sets that match the DSN Include Masks.");
        }
        ItemListener itemListener = new ItemListener() {
            
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Selecting the toggle puts "*" at index 0 of the include list unless it is
                // already there, and only in that case pushes the lists to the model.
                if(e.getStateChange() == ItemEvent.SELECTED){
                    window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    if(!((DefaultListModel<String>)dsnIncList.getModel()).contains("*")){
                        ((DefaultListModel<String>)dsnIncList.getModel()).add(0,"*");
                        updateModel();
                    }
                    dsnIncludeToggle.setText("Show Only Included");
                    dsnIncludeToggle.setToolTipText("Only show data sets that match the DSN Include Masks.");
                    window.setCursor(Cursor.getDefaultCursor());
                }else{
                    window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    // Deselecting removes the first "*" entry, if any, and pushes the lists. If
                    // "*" was already gone, as after removeDsnName or a model refresh, only the
                    // label and tooltip change.
                    if(!((DefaultListModel<String>)dsnIncList.getModel()).isEmpty() && ((DefaultListModel<String>)dsnIncList.getModel()).contains("*")){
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
        
       
        
        ListSelectionListener listSelectionListener = new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent listSelectionEvent) {
                if (!listSelectionEvent.getValueIsAdjusting()) {
                    dsnIncListModifyB.setEnabled(((JList<?>)listSelectionEvent.getSource()).getSelectedIndices().length == 1);
                    dsnIncListRemoveB.setEnabled(((JList<?>)listSelectionEvent.getSource()).getSelectedIndices().length > 0);
                }
            }
        };
        dsnIncList.addListSelectionListener(listSelectionListener);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy=0;
        dsnIncListPanel.add(dsnIncScrollPanel, gbc);
        gbc.gridy++;
        JPanel dsnIncButtonPanel = new JPanel();
        // The four buttons sit in one row with 5-pixel gaps.
        dsnIncButtonPanel.setLayout(new BoxLayout(dsnIncButtonPanel, BoxLayout.X_AXIS));
        dsnIncButtonPanel.setOpaque(false);
        dsnIncButtonPanel.add(dsnIncListAddB);
        dsnIncButtonPanel.add(Box.createRigidArea(new Dimension(5, 0)));
        dsnIncButtonPanel.add(dsnIncListModifyB);
        dsnIncButtonPanel.add(Box.createRigidArea(new Dimension(5, 0)));
        dsnIncButtonPanel.add(dsnIncListRemoveB);
        dsnIncButtonPanel.add(Box.createRigidArea(new Dimension(5, 0)));
        dsnIncButtonPanel.add(dsnIncImportB);
        dsnIncListPanel.add(dsnIncButtonPanel, gbc);
        gbc.gridy++;
        dsnIncListPanel.add(dsnIncludeToggle,gbc);
        
        // Loading a saved list that holds "*" also selects the toggle through
        // updateDSNIncludePanel. The listener then finds "*" present and only relabels.
        if(model.getDsnInc().size()>0) updateDSNIncludePanel(model.getDsnInc());
        return dsnIncListPanel;
    }
  
    
    private JPanel makeDsnExcPanel() {
        // Has the same list, buttons and import as the include panel but no Show All toggle, and
        // its buttons pass false to the shared DSN methods.
        TitledBorder dsnExcListBorder = BorderFactory.createTitledBorder("DSN Exclude Mask");
        JPanel dsnExcListPanel = new JPanel();
        dsnExcListPanel.setOpaque(false);
        dsnExcListPanel.setBorder(dsnExcListBorder);
        dsnExcListPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        dsnExcList = new JList<String>();
        dsnExcList.setModel(new DefaultListModel<String>());
        JPanel dsnExcScrollPanel = new JPanel();
        dsnExcScrollPanel.setOpaque(false);
        JScrollPane dsnExcPane = new JScrollPane(dsnExcList);
        dsnExcPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        dsnExcScrollPanel.add(dsnExcPane);
        dsnExcListPanel.add(dsnExcScrollPanel, gbc);
        dsnExcPane.setPreferredSize(new Dimension(300, 112));
        dsnExcScrollPanel.setMinimumSize(new Dimension(300, 120));
        JPanel dsnExcButtonPanel = new JPanel();
        dsnExcButtonPanel.setOpaque(false);
        dsnExcButtonPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.gridy = 0;
        gbc2.insets = new Insets(0, 5, 0, 5);
        JButton dsnExcListAddB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("add.gif")));
        dsnExcListAddB.setMargin(new Insets(0, 0, 0, 0));
        dsnExcListAddB.setToolTipText("Add");
        dsnExcListAddB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                addDsnName(false);
                updateModel();
            }
        });
        JButton dsnExcListModifyB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("modify.gif")));
        dsnExcListModifyB.setMargin(new Insets(0, 0, 0, 0));
        dsnExcListModifyB.setToolTipText("Modify");
        dsnExcListModifyB.setEnabled(false);
        dsnExcListModifyB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                modifyDsnName(false);
                updateModel();
            }
        });
        JButton dsnExcListRemoveB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("remove.gif")));
        dsnExcListRemoveB.setMargin(new Insets(0, 0, 0, 0));
        dsnExcListRemoveB.setToolTipText("Remove");
        dsnExcListRemoveB.setEnabled(false);
        dsnExcListRemoveB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                removeDsnName(false);
                updateModel();
            }
        });
        JButton dsnExcImportB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("Copy24.gif")));
        dsnExcImportB.setMargin(new Insets(0, 0, 0, 0));
        dsnExcImportB.setToolTipText("Import from txt file.");
        dsnExcImportB.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Uses the same DSN mask criteria as the include list.
                MaskTextImporter.importFromFile(window, dsnExcList, FilterUtils.dsnMaskCriteria);
                updateModel();
            }
        });

        ListSelectionListener listSelectionListener = new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent listSelectionEvent) {
                if (!listSelectionEvent.getValueIsAdjusting()) {
                    dsnExcListModifyB.setEnabled(((JList<?>)listSelectionEvent.getSource()).getSelectedIndices().length == 1);
                    dsnExcListRemoveB.setEnabled(((JList<?>)listSelectionEvent.getSource()).getSelectedIndices().length > 0);
                }
            }
        };
        dsnExcList.addListSelectionListener(listSelectionListener);
        dsnExcButtonPanel.add(dsnExcListAddB, gbc2);
        dsnExcButtonPanel.add(dsnExcListModifyB, gbc2);
        dsnExcButtonPanel.add(dsnExcListRemoveB, gbc2);
        dsnExcButtonPanel.add(dsnExcImportB, gbc2);
        gbc.gridy++;
        dsnExcListPanel.add(dsnExcButtonPanel, gbc);
        if(model.getDsnExc().size()>0) updateDSNExcludePanel(model.getDsnExc());
        return dsnExcListPanel;
    }

    /**
     * Accepts the job mask characters plus '-' and '.'.
     */
    private final String validDSNChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789@#$*?-.";
    
    /**
     * isInclude picks the include or exclude list. The edited mask is removed from its position
     * and appended at the end. The Show All toggle then follows whether the include list holds "*".
     */
    protected void modifyDsnName(boolean isInclude) {
        int[] values;
        values = isInclude? dsnIncList.getSelectedIndices():dsnExcList.getSelectedIndices();
        // Needs exactly one selected mask in the chosen list; otherwise nothing happens.
        if (values.length!=1) return;
        // The dialog opens with the selected mask as initial text. Cancelling returns null and
        // changes nothing.
        String inputValue = (String) JOptionPane.showInputDialog(this,"Please input DSN "+(isInclude?"include ":"exclude ")+"mask. (? for a single character,\n * for any number of character values.)", "Select DSN "+(isInclude?"Include ":"Exclude ")+"Mask", JOptionPane.QUESTION_MESSAGE, null,null, isInclude?dsnIncList.getSelectedValue():dsnExcList.getSelectedValue());
        if(inputValue!=null){
            inputValue = inputValue.toUpperCase();
            for(int i=0; i<inputValue.length(); i++){
                // Upper-cased text may use only validDSNChars. Example: "sys1.data" becomes
                // "SYS1.DATA" and passes, while "a b" becomes "A B" and stops at the space with an
                // error.
                if(-1 == validDSNChars.indexOf(inputValue.charAt(i))){
                    JOptionPane.showMessageDialog(this,"Invalid character: "+inputValue.charAt(i)+" in DSN "+(isInclude?"include ":"exclude ")+"mask.","IBM zBNA",JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            if(isInclude){
                ((DefaultListModel<String>)dsnIncList.getModel()).remove(values[0]);
                ((DefaultListModel<String>)dsnIncList.getModel()).addElement(inputValue);
                // The list already matches the new toggle state, so the toggle's item listener
                // finds nothing to add or remove and only relabels.
                dsnIncludeToggle.setSelected(((DefaultListModel<String>)dsnIncList.getModel()).contains("*"));
            }else{
                ((DefaultListModel<String>)dsnExcList.getModel()).remove(values[0]);
                excludeDSN(inputValue);
                
            }
        }
    }

    protected void removeDsnName(boolean isInclude) {
        int[] values;
        values = isInclude? dsnIncList.getSelectedIndices():dsnExcList.getSelectedIndices();
        // Removal runs from the highest selected index down, so earlier removals do not shift
        // indices still waiting to be removed.
        if (values.length > 0) {
          for (int i = values.length - 1; i >= 0; i--) {
              if(isInclude){
                  ((DefaultListModel<String>)dsnIncList.getModel()).remove(values[i]);
              }else{
                  ((DefaultListModel<String>)dsnExcList.getModel()).remove(values[i]);
              }
          }
          // When no "*" is left, the toggle is cleared. Its listener then finds no "*" to remove
          // and only relabels.
          if(isInclude && !((DefaultListModel<String>)dsnIncList.getModel()).contains("*")){
              dsnIncludeToggle.setSelected(false);
          }
        }
    }


    protected void addDsnName(boolean isInclude) {
        String inputValue = JOptionPane.showInputDialog(this,"Please input DSN "+(isInclude?"include ":"exclude ")+"mask. (? for a single character,\n * for any number of character values.)", "Select DSN "+(isInclude?"Include ":"Exclude ")+"Mask", JOptionPane.QUESTION_MESSAGE);
        if(inputValue!=null){
            inputValue = inputValue.toUpperCase();
            for(int i=0; i<inputValue.length(); i++){
                if(-1 == validDSNChars.indexOf(inputValue.charAt(i))){
                    JOptionPane.showMessageDialog(this,"Invalid character: "+inputValue.charAt(i)+" in DSN "+(isInclude?"include ":"exclude ")+"mask.","IBM zBNA",JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            if(isInclude){
                includeDSN(inputValue);
                // Adding "*" selects the toggle. Its listener sees "*" already in the list and
                // does not insert it again, so this "*" stays at the end rather than at index 0.
                // Other masks leave the toggle as it is.
                if(inputValue.equals("*")) dsnIncludeToggle.setSelected(true);
            }else{
                excludeDSN(inputValue);
            }
        }
    }

    /**
     * Appends with no duplicate check and does not touch the toggle; callers keep the toggle in
     * step themselves.
     */
    protected void includeDSN(String dsn) {
        ((DefaultListModel<String>)dsnIncList.getModel()).addElement(dsn);
    }

    protected void excludeDSN(String dsn) {
        ((DefaultListModel<String>)dsnExcList.getModel()).addElement(dsn);
    }

    /**
     * Only rewrites the field's text; nothing reaches the model.
     */
    public void setIOTimeInput(double ioTime) {
        this.ioTimeInput.setText(CDouble.toString(ioTime, 0));
    }
    
    public void setIOCountInput(long ioCount) {
        this.ioCountInput.setText(Long.toString(ioCount));
    }

    /**
     * Copies the job masks, the selected service classes and both DSN mask lists into the model,
     * then asks the window to refresh. Each list goes into a fresh ArrayList, so the model holds
     * no reference to the Swing list models.
     */
    protected void updateModel() {
        DefaultListModel<String> dlm = null;
        // dlm stays null while jobList is null, and the loop bound then evaluates to 0.
        if (jobList != null) dlm = (DefaultListModel<String>)jobList.getModel();
        ArrayList<String> jobs = new ArrayList<>();
        for (int i=0; i<(dlm==null?0:dlm.getSize()); i++) {
            jobs.add(dlm.elementAt(i));
        }
        model.setJobs(jobs);
        
        // Selected values come back in list order. null is passed if the service class list has
        // not been built.
        model.setSelectedServClasses(scfList==null?null:scfList.getSelectedValuesList());
        
        if(dsnIncList!=null) dlm = (DefaultListModel<String>)dsnIncList.getModel();
        List<String> dsnInc = new ArrayList<>();
        for(int i=0; i<(dlm==null?0:dlm.getSize()); i++){
            dsnInc.add(dlm.elementAt(i));
        }
        model.setDsnInc(dsnInc);
        
        if(dsnExcList!=null) dlm = (DefaultListModel<String>)dsnExcList.getModel();
        List<String> dsnExc = new ArrayList<>();
        for(int i=0; i<(dlm==null?0:dlm.getSize()); i++){
            dsnExc.add(dlm.elementAt(i));
        }
        model.setDsnExc(dsnExc);
        
        // The window refresh comes last, after all four setters have run.
        window.updateModel();
    }

    /**
     * Returns the labels of check boxes that are both visible and selected, with "Show " removed.
     * Example: "Show KSDS index" gives "KSDS index". Hidden types are left out even if the model
     * still processes them, and the order follows the HashSet, not the panel.
     */
    String[] getSelectedCBNames() {
        
        return chkBSet.stream()
                      .filter(Component::isVisible)
                      .filter(AbstractButton::isSelected)
                      .map(AbstractButton::getText)
                      .map(s->s.replace("Show ", ""))
                      .toArray(String[]::new);
    }

    /*Update Methods*/
    private void updateJobPanel(List<?> newModelVal) {
        // A null value leaves the list untouched. Otherwise the list is cleared and refilled in
        // the given order, with each element cast to String.
        if(newModelVal!=null) ((DefaultListModel<String>)jobList.getModel()).clear();
        if(newModelVal!=null)
        {
            List<?> jobs= newModelVal;
            for (Object s : jobs) {
                ((DefaultListModel<String>)jobList.getModel()).addElement((String)s);
            }
        }
    }

    private void updateServiceClassPanel(List<?> newModelVal) {
        // Selects each list entry that appears in the new value. Names not offered by the list are
        // ignored, and an empty value clears the selection.
        if(newModelVal!=null)
        {
            List<?> modelList = newModelVal;
            List<Integer> indiciesList = new ArrayList<>();
            for(int i=0; i<scfList.getModel().getSize(); i++)
            {
                if(modelList.contains(scfList.getModel().getElementAt(i))) indiciesList.add(i);
            }
            int[] indicies = indiciesList.stream().mapToInt(i->i).toArray();
            // setSelectedIndices clears the old selection, then adds each index. Once the listener
            // from makeServiceClassPanel is attached, each resulting selection change reaches it
            // and runs updateModel().
            scfList.setSelectedIndices(indicies);
        }
    }
    
    private void updateIOTimeLabel(double ioTime) {
        // A negative time is reported on standard error but still shown in the field.
        if (ioTime<0.0) {
            System.err.println("Got a negative value for IO Time from XML. How did this happen??");
        }
        this.ioTimeInput.setText(CDouble.toString(ioTime, 0));
    }
    
    private void updateIOCountLabel(long ioCount)
    {
        // Like the IO time refresh, a negative count is reported and still shown.
        if (ioCount<0L) {
            System.err.println("Got a negative value for IO Count from XML. How did this happen??");
        }
        this.ioCountInput.setText(Long.toString(ioCount));
    }
    
    private void updateDSNIncludePanel(List<?> newModelVal) {
        if(newModelVal!=null) ((DefaultListModel<String>)dsnIncList.getModel()).clear();
        if(newModelVal!=null)
        {
            List<?> dsnIncludes = newModelVal;
            for (Object s : dsnIncludes) {
                ((DefaultListModel<String>)dsnIncList.getModel()).addElement((String)s);
            }
            // Keeps the Show All toggle in step with the refilled list. The list already matches,
            // so the item listener only relabels.
            dsnIncludeToggle.setSelected(dsnIncludes.contains("*"));
        }
    }
    
    private void updateAggMaskToggle(boolean newVal){
        // setSelected fires the toggle's item listener only when the state actually changes. That
        // listener then writes the flag to the model and runs updateModel().
        aggMaskToggle.setSelected(newVal);
    }
    
    private void updateDSNExcludePanel(List<?> newModelVal) {
        if(newModelVal!=null) ((DefaultListModel<String>)dsnExcList.getModel()).clear();
        if(newModelVal!=null)
        {
            List<?> dsnExcludes = newModelVal;
            for (Object s : dsnExcludes) {
                ((DefaultListModel<String>)dsnExcList.getModel()).addElement((String)s);
            }
        }
    }
    
    private void updateDSTypePanel() {
        // Visibility is set before placeItemsInDSTypePanel runs, because the layout keeps only
        // visible boxes.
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
        showPDSChkB.setVisible(dataPresent.contains(DSType.PDS));
        showPDSEChkB.setVisible(dataPresent.contains(DSType.PDSE));
        showDirectChkB.setVisible(dataPresent.contains(DSType.DIRECT));
        showHFSChkB.setVisible(dataPresent.contains(DSType.HFS));
        Set<DSType> processThisType = model.getProcessThisType();
        // setSelected fires no action event, so these changes are not written back to the model.
        showPhysSeqChkB.setSelected(processThisType.contains(DSType.PHYS_SEQ));
        showExtPhysSeqChkB.setSelected(processThisType.contains(DSType.EXT_PHYS_SEQ));
        showKSDSiChkB.setSelected(processThisType.contains(DSType.KSDS_INDEX));
        showKSDSdChkB.setSelected(processThisType.contains(DSType.KSDS_DATA));
        showVarRRDSiChkB.setSelected(processThisType.contains(DSType.VAR_RRDS_INDEX));
        showVarRRDSdChkB.setSelected(processThisType.contains(DSType.VAR_RRDS_DATA));
        showFixedRRDSChkB.setSelected(processThisType.contains(DSType.FIXED_RRDS));
        showESDSChkB.setSelected(processThisType.contains(DSType.ESDS));
        showLinearChkB.setSelected(processThisType.contains(DSType.LINEAR));
        showPDSChkB.setSelected(processThisType.contains(DSType.PDS));
        showPDSEChkB.setSelected(processThisType.contains(DSType.PDSE));
        showDirectChkB.setSelected(processThisType.contains(DSType.DIRECT));
        showHFSChkB.setSelected(processThisType.contains(DSType.HFS));
        // The layout is rebuilt last, because visibility may have changed and hidden boxes must
        // not hold a cell.
        placeItemsInDSTypePanel();
    }
    
    private void updateShowKeyOnlyPanel(KeyOnly.State ks) {
        // The radio change is posted to the event queue and runs after the current event has
        // finished.
        SwingUtilities.invokeLater(() -> {
            if(ks==State.ALL)
            {
                showAllK.setSelected(true);
            }else if(ks==State.KEY_ONLY)
            {
                showKeyOnly.setSelected(true);
            }else if(ks==State.NO_KEY)
            {
                showNoKey.setSelected(true);
            }else{
                System.err.println("TopDS can't refresh KeyOnly value of: "+ks.toString());
            }
        });
    }
    
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        // Dispatches on the property name, which must match the names the model fires exactly. A
        // null name is logged and otherwise ignored.
        if(evt.getPropertyName() == null) {
            System.out.println("Top DS Null PropertyChangeEvent Received");
        } else if(evt.getPropertyName().equals("Job Include")) {
            /* Job Include List has been modified */
            System.out.println("Top DS Received Property Change for Job Include Old Value: " + evt.getOldValue().toString() + " New Value: " + evt.getNewValue().toString());
            // Turns the list model's contents into a List<String> so that List.equals can compare
            // it element by element with the new value. The list is rebuilt only when they differ,
            // so a list the user has just pushed stays as it is.
            Object[] currentValues = ((DefaultListModel<?>)jobList.getModel()).toArray();
            List<String> currentList = Arrays.asList(Arrays.stream(currentValues).toArray(String[]::new));
            if (!currentList.equals(evt.getNewValue())) {updateJobPanel((List<?>)evt.getNewValue());}
        } else if(evt.getPropertyName().equals("Service Class")) {
            /* Service Class List has been modified */
            System.out.println("Top DS Received Property Change for Service Class Old Value: " + evt.getOldValue().toString() + " New Value: " + evt.getNewValue().toString());
            // Compares the current selection, in list order, with the new value. The same names in
            // a different order count as different.
            if(!scfList.getSelectedValuesList().equals(evt.getNewValue())) {updateServiceClassPanel((List<?>)evt.getNewValue());}
        } else if(evt.getPropertyName().equals("IO Time")) {
            /* IO Time Threshold has been modified */
            System.out.println("Top DS Received Property Change for IO Time Old Value: " + evt.getOldValue().toString() + " New Value: " + evt.getNewValue().toString());
            // The new value must be a Double; the cast unboxes it.
            double newIOTime = (double) evt.getNewValue();
            double selectedIOTime;
            try {
                // Text that the number format cannot parse counts as 0, so the field is refreshed
                // unless the new value is 0. Example: a field holding "1,500" parses to 1500.0,
                // and a new value of 1500.0 leaves it alone.
                selectedIOTime = nf.parse(ioTimeInput.getText()).doubleValue();
            } catch (Exception e) {
                System.err.println("Top DS Cannot parse the IO Time in GUI! Will force the GUI to refresh to the Model");
                selectedIOTime = 0;
            }
            if (selectedIOTime!=newIOTime) {
                updateIOTimeLabel(newIOTime);
            }
        } else if(evt.getPropertyName().equals("IO Count")) {
            /* IO Count Threshold has been modified */
            System.out.println("Top DS Received Property Change for IO Count Old Value: " + evt.getOldValue().toString() + " New Value: " + evt.getNewValue().toString());
            long newIOCount = (long) evt.getNewValue();
            long selectedIOCount;
            try {
                // Long.parseLong rejects commas and blanks. Such text counts as 0, and the field
                // is then refreshed to the new count.
                selectedIOCount = Long.parseLong(ioCountInput.getText());
            } catch (Exception e) {
                System.err.println("Top DS Cannot parse the IO Time in GUI! Will force the GUI to refresh to the Model");
                selectedIOCount = 0;
            }
            if (selectedIOCount!=newIOCount) {
                updateIOCountLabel(newIOCount);
            }
        } else if(evt.getPropertyName().equals("DSN Include")) {
            /* DSN Include List has been modified */
            System.out.println("Top DS Received Property Change for DSN Include Mask Old Value: " + evt.getOldValue().toString() + " New Value: " + evt.getNewValue().toString());
            Object[] currentValues = ((DefaultListModel<?>)dsnIncList.getModel()).toArray();
            List<String> currentList = Arrays.asList(Arrays.stream(currentValues).toArray(String[]::new));
            if (!currentList.equals(evt.getNewValue())) {updateDSNIncludePanel((List<?>)evt.getNewValue());}
        } else if(evt.getPropertyName().equals("DSN Exclude")) {
            /* DSN Exclude List has been modified */
            System.out.println("Top DS Received Property Change for DSN Exclude Mask Old Value: " + evt.getOldValue().toString() + " New Value: " + evt.getNewValue().toString());
            Object[] currentValues = ((DefaultListModel<?>)dsnExcList.getModel()).toArray();
            List<String> currentList = Arrays.asList(Arrays.stream(currentValues).toArray(String[]::new));
            if (!currentList.equals(evt.getNewValue())) {updateDSNExcludePanel((List<?>)evt.getNewValue());}
        } else if(evt.getPropertyName().equals("Process This Type")) {
            /* ProcessThisType has been modified */
            System.out.println("Top DS Received Property Change for Process This Type Old Value: " + evt.getOldValue().toString() + " New Value: " + evt.getNewValue().toString());
            // Any check box whose selection differs from the new set triggers one full refresh.
            // That refresh reads visibility and selection again from the model rather than from
            // the event.
            boolean needRefresh = false;
            Set<?> newVal = (Set<?>)evt.getNewValue();
            // The null checks skip any box not yet built.
            if (showPhysSeqChkB!=null   && showPhysSeqChkB.isSelected()!=newVal.contains(DSType.PHYS_SEQ))         {needRefresh=true;} 
            if (showExtPhysSeqChkB!=null && showExtPhysSeqChkB.isSelected()!=newVal.contains(DSType.EXT_PHYS_SEQ)){needRefresh=true;}
            if (showKSDSiChkB!=null && showKSDSiChkB.isSelected()!=newVal.contains(DSType.KSDS_INDEX))              {needRefresh=true;}
            if (showKSDSdChkB!=null && showKSDSdChkB.isSelected()!=newVal.contains(DSType.KSDS_DATA))               {needRefresh=true;}
            if (showVarRRDSiChkB!=null && showVarRRDSiChkB.isSelected()!=newVal.contains(DSType.VAR_RRDS_INDEX))    {needRefresh=true;}
            if (showVarRRDSdChkB!=null && showVarRRDSdChkB.isSelected()!=newVal.contains(DSType.VAR_RRDS_DATA))     {needRefresh=true;}
            if (showFixedRRDSChkB!=null && showFixedRRDSChkB.isSelected()!=newVal.contains(DSType.FIXED_RRDS))      {needRefresh=true;}
            if (showESDSChkB!=null && showESDSChkB.isSelected()!=newVal.contains(DSType.ESDS))                      {needRefresh=true;}
            if (showLinearChkB!=null && showLinearChkB.isSelected()!=newVal.contains(DSType.LINEAR))                {needRefresh=true;}
            if (showPDSChkB!=null && showPDSChkB.isSelected()!=newVal.contains(DSType.PDS))                         {needRefresh=true;}
            if (showPDSEChkB!=null && showPDSEChkB.isSelected()!=newVal.contains(DSType.PDSE))                      {needRefresh=true;}
            if (showDirectChkB!=null && showDirectChkB.isSelected()!=newVal.contains(DSType.DIRECT))                {needRefresh=true;}
            if (showHFSChkB!=null && showHFSChkB.isSelected()!=newVal.contains(DSType.HFS))                         {needRefresh=true;}
            if (needRefresh) {
                updateDSTypePanel();
            }
        } else if(evt.getPropertyName().equals("Data Present")) {
            /* Data Present has been modified */
            System.out.println("Top DS Received Property Change for Data Present");
            // A change in which types the data holds always rebuilds the type panel, since it can
            // show or hide boxes.
            updateDSTypePanel();
        } else if(evt.getPropertyName().equals("Show Key Only")) {
            /* Show Key Only has been modified */
            System.out.println("Top DS Received Property Change for Key Only: Old Value: " + evt.getOldValue().toString() + " New Value: " + evt.getNewValue().toString());
            KeyOnly.State newState = (KeyOnly.State)evt.getNewValue();
            KeyOnly.State currentState; // may be ALL, KEY_ONLY, NO_KEY
            // The selected radio button gives the state now shown. If none is selected, the state
            // is taken as ALL.
            if(showAllK.isSelected())  
            {
                currentState = State.ALL;
            } else if(showKeyOnly.isSelected()){
                currentState = State.KEY_ONLY;
            } else if(showNoKey.isSelected()){
                currentState = State.NO_KEY;
            } else {
                System.err.println("TopDS: Show Key only currentState can't be determined. Setting to ALL by default.");
                currentState = State.ALL;
            }
            // Only a differing state schedules a refresh, which runs later through invokeLater.
            if (currentState!=newState) {
                updateShowKeyOnlyPanel(newState);
            }
        } else if(evt.getPropertyName().equals("AggMask")){
            System.out.println("Top DS Received Property Change for Aggragate Mask: Old Value: " + evt.getOldValue().toString() + " New Value: " + evt.getNewValue().toString());
            // The Boolean is unboxed for the comparison with the toggle's current state.
            Boolean newVal = (Boolean)evt.getNewValue();
            if(aggMaskToggle.isSelected()!=newVal){updateAggMaskToggle(newVal);}
        } else if(!evt.getPropertyName().equals("Graph Key") &&
                  !evt.getPropertyName().equals("Model Update") &&
                  !evt.getPropertyName().equals("Key Data Sets")) {
                System.out.println("Top DS Unknown PropertyChangeEvent Received: " + evt.getPropertyName());
        } 
    }
}
