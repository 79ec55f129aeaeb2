/*
 * Builds the Swing filter panel for the zHyperLink view and keeps it in two-way sync with a
 * HyperLinkModel. User actions flow one way. Check boxes, radio buttons and toggles write single
 * settings straight into the model, while updateModel copies the mask lists and the service class
 * selection into it whole and then asks the window to refresh. Model changes flow back through
 * propertyChange, which compares each event with what the widgets already show and calls an update
 * method only on a mismatch; several of those methods defer their work with
 * SwingUtilities.invokeLater. The panels must be built in the order initialize uses, because the
 * block-size panel reads the DASD technology radios and fills a button group that the DASD panel
 * creates.
 */
package com.ibm.cpstools.zBNA.gui.hyperlink;

import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.zBNA.Parser.Raw426Rec;
import com.ibm.cpstools.zBNA.filters.HyperLinkGeneration.Generation;
import com.ibm.cpstools.zBNA.filters.HyperLinkType;
import com.ibm.cpstools.zBNA.filters.KeyOnly;
import com.ibm.cpstools.zBNA.filters.KeyOnly.State;
import com.ibm.cpstools.zBNA.gui.MaskTextImporter;
import com.ibm.cpstools.zBNA.model.FilterUtils;
import com.ibm.cpstools.zBNA.model.hyperlink.HyperLinkModel;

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
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Receives every model event through propertyChange once initialize has registered it as a
 * listener. The widget fields are protected or package-private, so code in the same package and
 * subclasses can reach them.
 */
public class HyperLinkFilters extends JPanel implements PropertyChangeListener {

    /*********************************************
     * Aggregate Mask Text and Tooltip
     *********************************************/
    private static final String[][] AGG_MASK_TEXT = {
                                                {"Aggregate Include Mask","Data Set statistics will be aggregated by Job Name mask instead of individual jobs."},
                                                {"Disaggregate Include Mask","Data Set statistics will be aggregated by individual job."}};
    
    /**
     * Index 0 is shown on the Re-model check box while it is disabled under the G9 generation, and
     * index 1 while it is enabled under G10. updateHLGeneration picks the index from the box's
     * enabled state, and the radio listeners pick it directly.
     */
    private static final String[] MODEL_ACTIVE_CHKBOX_TOOLTIPS = {
                                                "Must enable \"Model "+Generation.G10.toString()+" zHyperLink\u2122\".",
                                                "<html>When enabled, calculate an Estimated Response Time for zHL Active data sets.<br>"
                                              + "This estimate assumes the zHL Active data set is currently on DS8900 and will be migrated to DS80000 G10 technology.</html>"};
    /**
     * Tooltip placed on each block-size radio button while G9 keeps them disabled. The G10 path
     * replaces it with a size-specific text, and the build and refresh paths clear it to null once
     * a button is enabled.
     */
    private static final String BLKSIZE_DISABLED_TOOLTIP = "Must enable \"Model "+Generation.G10.toString()+" zHyperLink\u2122\".";
    
    /**
     * Inclusive bounds, in milliseconds, for a custom re-dispatch time. verifyDispatch refuses
     * values outside them, the build path resets an out-of-range model value to 0.2, and the
     * refresh path only logs it. For example 2.0 is accepted and 2.001 is refused.
     */
    public static final double DISP_MIN = 0.0;
    public static final double DISP_MAX = 2.0;
    /**
     * Inclusive bounds for a custom max read block size, compared after trimming and parsing. Both
     * presets fall inside the range: 4096 equals the minimum and 16384 lies between, so typing
     * 4096 into the custom field is accepted and stored.
     */
    public static final long BLOCK_SIZE_MIN = 4096l;
    public static final long BLOCK_SIZE_MAX = 32768l;
    
    /**
     * Owning window. It is used as the dialog parent, carries the wait cursor for most handlers,
     * and redraws through window.updateModel after a change.
     */
    HyperLinkWindow window;
    /**
     * Shared state that every control reads at build time and writes on user action. The
     * constructor obtains it from the window with a cast.
     */
    HyperLinkModel model;

    /**
     * Box-layout panel holding the read and write type check boxes.
     */
    private JPanel hlTypePanel;
    /** Show Reads on System Graph */
    protected JCheckBox showHlReadChkB;
    /** Show Writes on System Graph */
    protected JCheckBox showHlWriteChkB;

    /**
     * Box-layout panel holding the No, Mixed and Yes check boxes, whose labels double as the
     * strings stored in the model's active set.
     */
    private JPanel hlActivePanel;
    /** Show Not Active on System Graph */
    protected JCheckBox showHlNoChkB;
    /** Show Mixed on System Graph */
    protected JCheckBox showHlMixedChkB;
    /** Show Active on System Graph */
    protected JCheckBox showHlYesChkB;

    /**
     * Grid-bag panel that placeItemsInDSTypePanel empties and refills, so it holds only the boxes
     * visible at the last layout.
     */
    private JPanel dsTypePanel;
    protected JCheckBox showPhysSeqChkB;
    protected JCheckBox showExtPhysSeqChkB;
    protected JCheckBox showKSDSiChkB;
    protected JCheckBox showKSDSdChkB;
    protected JCheckBox showVarRRDSiChkB;
    protected JCheckBox showVarRRDSdChkB;
    protected JCheckBox showFixedRRDSChkB;
    protected JCheckBox showESDSChkB;
    protected JCheckBox showLinearChkB;
    /**
     * Holds the nine data set type boxes so that getSelectedCBNames can stream over them. Because
     * it is a HashSet, its iteration order is not fixed.
     */
    Set<JCheckBox> chkBSet;

    /** Include all DataSets regardless of DSN Masks on Graph */
    protected JToggleButton dsnIncludeToggle;
    /** Aggregate Job Name Include Mask */
    protected JToggleButton aggMaskToggle;

    /** Re-dispatch Small on Graph */
    protected JRadioButton dispatchSB;
    /** Re-dispatch Medium on Graph */
    protected JRadioButton dispatchMB;
    /** Re-dispatch Large on Graph */
    protected JRadioButton dispatchLB;
    /** Re-dispatch Custom on Graph */
    protected JRadioButton dispatchCB;
    
    /** DS8900 */
    protected JRadioButton ds8900B;
    /** DS8000 G10 */
    protected JRadioButton ds8000G10B;


    /**
     * Enabled only while the G10 generation is chosen. Its state reaches the model through
     * setModelActive when the user clicks it.
     */
    protected JCheckBox enableModelActiveCB;


    /**
     * Added to blockBG in makeBlockSizePanel. They are enabled only while the G10 radio is
     * selected.
     */
    protected JRadioButton block4KB;
    protected JRadioButton block16KB;
    protected JRadioButton blockCB;

    /**
     * Both groups are created in makeDASDTechnologyPanel. blockBG stays empty until
     * makeBlockSizePanel adds the three block-size radios, so the G9 and G10 listeners find
     * nothing to loop over if they run before then.
     */
    protected ButtonGroup dasdBG;
    protected ButtonGroup blockBG;


    /** Custom Re-dispatch time */
    protected JTextField dispatchTF;
    /** Custom HyperLink Block Size */
    protected JTextField blockTF;

    /** Job Name Include Mask List */
    protected JList<String> jobList;

    /** Service Class List */
    protected JList<String> scfList;

    /** Key Data Set List */
    protected JList<String> keyList;

    /** DSN Include Mask List */
    protected JList<String> dsnIncList;

    /** DSN Exclude Mask List */
    protected JList<String> dsnExcList;
    
    
    /**
     * Radio buttons mirroring the model's KeyOnly state. Their group allows at most one of them to
     * be selected.
     */
    protected JRadioButton showAllK;
    protected JRadioButton showKeyOnly;
    protected JRadioButton showNoKey;
    protected ButtonGroup keyOnlyGroup;
    
    /**
     * Requires a window whose getModel returns a HyperLinkModel, since the cast would otherwise
     * throw ClassCastException. Every widget is built and the model listener registered before the
     * constructor returns.
     */
    public HyperLinkFilters(HyperLinkWindow window) {
        this.window = window;
        this.model = (HyperLinkModel)window.getModel();
        initialize();
    }

    /**
     * Places eleven titled panels on a two-row grid bag, with six panels in row 0 and five in row
     * 1. Each panel builder reads the model for its initial state, and the whole panel subscribes
     * to model events only at the end.
     */
    private void initialize() {
        this.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridx = 0;
        gbc.gridy = 0;

        // From left to right, row 0 holds the zHL type, data set type, service class, DSN include,
        // DASD technology and key option panels. Row 1 starts again at column 0.
        this.add(makeHlTypePanel(), gbc);

        gbc.gridx++;

        this.add(makeDSTypePanel(), gbc);

        gbc.gridx++;

        this.add(makeServiceClassPanel(), gbc);

        gbc.gridx++;

        this.add(makeDsnIncPanel(), gbc);
        
        gbc.gridx++;
        
        // Must run before makeBlockSizePanel further down. It creates blockBG and ds8000G10B, and
        // the block-size panel both adds to that group and reads that radio to decide whether its
        // controls start enabled.
        this.add(makeDASDTechnologyPanel(), gbc);
        
        gbc.gridx++;
        this.add(makeKeyOnlyPanel(), gbc);

    
        // Resetting gridx and advancing gridy starts the second row.
        gbc.gridx = 0;
        gbc.gridy++;
        
        this.add(makeHLActivePanel(), gbc);
        
        gbc.gridx++;

        this.add(makeDispatchPanel(), gbc);

        gbc.gridx++;

        this.add(makeJobPanel(), gbc);

        gbc.gridx++;

        this.add(makeDsnExcPanel(), gbc);
        
        gbc.gridx++;
        
        this.add(makeBlockSizePanel(), gbc);
 

        // Registered last, so no model event can reach propertyChange while widget fields are
        // still null. Only some branches there check their fields for null.
        model.addPropertyChangeListener(this);
    }

    /** @return Panel for selecting Read/Write Type of hyperlink data sets */
    private JPanel makeHlTypePanel() {
        // Hyperlink Type Panel Border
        hlTypePanel = new JPanel();
        // A vertical box layout stacks the two check boxes in one column.
        hlTypePanel.setLayout(new BoxLayout(hlTypePanel, BoxLayout.Y_AXIS));
        TitledBorder hlTypeBorder = BorderFactory.createTitledBorder("zHL Type");
        hlTypePanel.setBorder(hlTypeBorder);
        hlTypePanel.setOpaque(false);
       
        showHlReadChkB = new JCheckBox("Show zHL Reads");
        showHlReadChkB.setOpaque(false);
        // The initial state comes from the model's type set. Later syncing from the model goes
        // through updateHyperLinkTypePanel.
        showHlReadChkB.setSelected(model.getHyperLinkType().contains(HyperLinkType.Type.READ));
        // An ActionListener does not run when code calls setSelected, unlike an ItemListener. The
        // refresh methods can therefore reset this box without the change being written back to
        // the model.
        showHlReadChkB.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                // The wait cursor is set on the window just before the model call and reset right
                // after it, so it covers only the time the model takes to apply the change.
                window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                // Adds READ to, or removes it from, the model's type set according to the box's
                // new state. Unlike the data set type boxes, no window.updateModel call follows
                // here.
                model.setHyperLinkType(HyperLinkType.Type.READ, showHlReadChkB.isSelected());
                window.setCursor(Cursor.getDefaultCursor());
            }
        });
        

        showHlWriteChkB = new JCheckBox("Show zHL Writes");
        showHlWriteChkB.setOpaque(false);
        showHlWriteChkB.setSelected(model.getHyperLinkType().contains(HyperLinkType.Type.WRITE));
        showHlWriteChkB.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                model.setHyperLinkType(HyperLinkType.Type.WRITE, showHlWriteChkB.isSelected());
                window.setCursor(Cursor.getDefaultCursor());
            }
        });

        // Add all of the Filters to the Panel
        hlTypePanel.add(Box.createGlue());
        // Glue before and after the two boxes centres them vertically inside the titled border
        // when the grid cell is taller than they are.
        hlTypePanel.add(showHlReadChkB);
        hlTypePanel.add(showHlWriteChkB);
        hlTypePanel.add(Box.createGlue());
        return hlTypePanel;
    }
    
    /**
     * Rebuilds the data set type grid from scratch with only the visible boxes, filling a column
     * of five rows before moving right. gridy++>3 tests the old row, so after a box goes into row
     * 4 the test 4>3 is true, the row resets to 0 and the column advances. Nine visible boxes give
     * five in column 0 and four in column 1, and three visible boxes fill rows 0 to 2 of a single
     * column.
     */
    private void placeItemsInDSTypePanel() {
        // Removing every child first lets boxes hidden since the last layout leave the grid
        // entirely rather than keep empty cells.
        dsTypePanel.removeAll();
        
        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.fill = GridBagConstraints.BOTH;
        gbc2.anchor = GridBagConstraints.NORTHWEST;
        // The 20-pixel right inset separates the two columns once more than five boxes are
        // visible.
        gbc2.insets = new Insets(0,0,0,20);
        gbc2.gridy = 0;
        gbc2.gridx = 0;
        // Every block repeats the same place-then-advance step. The fixed order of the blocks sets
        // the display order, so a new type needs its own block at the position where it should
        // appear.
        if (showPhysSeqChkB.isVisible()) {
            this.dsTypePanel.add(showPhysSeqChkB, gbc2);
            if (gbc2.gridy++>3) {
                gbc2.gridx++;
                gbc2.gridy=0;
            }
        }
        if (showExtPhysSeqChkB.isVisible()) {
            this.dsTypePanel.add(showExtPhysSeqChkB, gbc2);
            if (gbc2.gridy++>3) {
                gbc2.gridx++;
                gbc2.gridy=0;
            }
        }
        if (showKSDSiChkB.isVisible()) {
            this.dsTypePanel.add(showKSDSiChkB, gbc2);
            if (gbc2.gridy++>3) {
                gbc2.gridx++;
                gbc2.gridy=0;
            }
        }
        if (showKSDSdChkB.isVisible()) {
            this.dsTypePanel.add(showKSDSdChkB, gbc2);
            if (gbc2.gridy++>3) {
                gbc2.gridx++;
                gbc2.gridy=0;
            }
        }
        if (showVarRRDSiChkB.isVisible()) {
            this.dsTypePanel.add(showVarRRDSiChkB, gbc2);
            if (gbc2.gridy++>3) {
                gbc2.gridx++;
                gbc2.gridy=0;
            }
        }
        if (showVarRRDSdChkB.isVisible()) {
            this.dsTypePanel.add(showVarRRDSdChkB, gbc2);
            if (gbc2.gridy++>3) {
                gbc2.gridx++;
                gbc2.gridy=0;
            }
        }
        if (showFixedRRDSChkB.isVisible()) {
            this.dsTypePanel.add(showFixedRRDSChkB, gbc2);
            if (gbc2.gridy++>3) {
                gbc2.gridx++;
                gbc2.gridy=0;
            }
        }
        if (showESDSChkB.isVisible()) {
            this.dsTypePanel.add(showESDSChkB, gbc2);
            if (gbc2.gridy++>3) {
                gbc2.gridx++;
                gbc2.gridy=0;
            }
        }
        if (showLinearChkB.isVisible()) {
            this.dsTypePanel.add(showLinearChkB, gbc2);
            if (gbc2.gridy++>3) {
                gbc2.gridx++;
                gbc2.gridy=0;
            }
        }
    }

    /**
     * Builds the three active-state check boxes. Each stores its own label string in the model's
     * active set, so the strings used here must match those tested in updateHyperLinkActivePanel
     * and in the HyperLinkActive branch of propertyChange.
     */
    private JPanel makeHLActivePanel() {
        // Hyperlink Active Panel Border
        hlActivePanel = new JPanel();
        // Vertical stacking, as in the type panel, with glue above and below.
        hlActivePanel.setLayout(new BoxLayout(hlActivePanel, BoxLayout.Y_AXIS));
        TitledBorder hlTypeBorder = BorderFactory.createTitledBorder("zHL Active");
        hlActivePanel.setBorder(hlTypeBorder);
        hlActivePanel.setOpaque(false);
       
        showHlNoChkB = new JCheckBox("No");
        showHlNoChkB.setOpaque(false);
        showHlNoChkB.setSelected(model.getHyperLinkActive().contains("No"));
        showHlNoChkB.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                // Passes the literal "No" rather than a constant. The same literal is checked at
                // build time and in both refresh paths.
                model.setHyperLinkActive("No", showHlNoChkB.isSelected());
                window.setCursor(Cursor.getDefaultCursor());
            }
        });
        
        showHlMixedChkB = new JCheckBox("Mixed");
        showHlMixedChkB.setOpaque(false);
        showHlMixedChkB.setSelected(model.getHyperLinkActive().contains("Mixed"));
        showHlMixedChkB.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                model.setHyperLinkActive("Mixed", showHlMixedChkB.isSelected());
                window.setCursor(Cursor.getDefaultCursor());
            }
        });
        
        showHlYesChkB = new JCheckBox("Yes");
        showHlYesChkB.setOpaque(false);
        showHlYesChkB.setSelected(model.getHyperLinkActive().contains("Yes"));
        showHlYesChkB.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                model.setHyperLinkActive("Yes", showHlYesChkB.isSelected());
                window.setCursor(Cursor.getDefaultCursor());
            }
        });

        // Add all of the Filters to the Panel
        hlActivePanel.add(Box.createGlue());
        hlActivePanel.add(showHlNoChkB);
        hlActivePanel.add(showHlMixedChkB);
        hlActivePanel.add(showHlYesChkB);
        hlActivePanel.add(Box.createGlue());
        return hlActivePanel;
    }
    
    /** @return Panel for selecting Data Set Type on graph, according to model data present */
    private JPanel makeDSTypePanel() {
        // Builds one check box per data set type. Selection follows model.getProcessThisType and
        // visibility follows model.getDataPresent, so a type with no data stays hidden until a
        // Data Present event lets updateDSTypePanel show it. The set is created anew here and
        // receives all nine boxes.
        chkBSet = new HashSet<>();
        // Data Set Type Panel Border
        TitledBorder dsTypeBorder = BorderFactory.createTitledBorder("Data Set Type");
        dsTypePanel = new JPanel(new GridBagLayout());
        dsTypePanel.setOpaque(false);
        dsTypePanel.setBorder(dsTypeBorder);

        showPhysSeqChkB = new JCheckBox("Show Phys Seq");
        chkBSet.add(showPhysSeqChkB);
        showPhysSeqChkB.setOpaque(false);
        showPhysSeqChkB.setSelected(model.getProcessThisType().contains(Raw426Rec.DSType.PHYS_SEQ));
        // Hidden boxes are left out by placeItemsInDSTypePanel and by getSelectedCBNames, even
        // when they are selected.
        showPhysSeqChkB.setVisible(model.getDataPresent().contains(Raw426Rec.DSType.PHYS_SEQ));
        showPhysSeqChkB.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                // Changes the model's processed-type set and then asks the window to refresh.
                // Because this calls window.updateModel directly, the mask lists and service
                // classes are not re-sent the way this class's updateModel sends them.
                model.setProcessThisType(Raw426Rec.DSType.PHYS_SEQ, showPhysSeqChkB.isSelected());
                window.updateModel();
            }
        });

        showExtPhysSeqChkB = new JCheckBox("Show Extended Physical Seq");
        chkBSet.add(showExtPhysSeqChkB);
        showExtPhysSeqChkB.setOpaque(false);
        showExtPhysSeqChkB.setSelected(model.getProcessThisType().contains(Raw426Rec.DSType.EXT_PHYS_SEQ));
        showExtPhysSeqChkB.setVisible(model.getDataPresent().contains(Raw426Rec.DSType.EXT_PHYS_SEQ));
        showExtPhysSeqChkB.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                model.setProcessThisType(Raw426Rec.DSType.EXT_PHYS_SEQ, showExtPhysSeqChkB.isSelected());
                window.updateModel();
            }
        });

        showKSDSiChkB = new JCheckBox("Show KSDS index");
        chkBSet.add(showKSDSiChkB);
        showKSDSiChkB.setOpaque(false);
        showKSDSiChkB.setSelected(model.getProcessThisType().contains(Raw426Rec.DSType.KSDS_INDEX));
        showKSDSiChkB.setVisible(model.getDataPresent().contains(Raw426Rec.DSType.KSDS_INDEX));
        showKSDSiChkB.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                model.setProcessThisType(Raw426Rec.DSType.KSDS_INDEX, showKSDSiChkB.isSelected());
                window.updateModel();
            }
        });

        showKSDSdChkB = new JCheckBox("Show KSDS data");
        chkBSet.add(showKSDSdChkB);
        showKSDSdChkB.setOpaque(false);
        showKSDSdChkB.setSelected(model.getProcessThisType().contains(Raw426Rec.DSType.KSDS_DATA));
        showKSDSdChkB.setVisible(model.getDataPresent().contains(Raw426Rec.DSType.KSDS_DATA));
        showKSDSdChkB.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                model.setProcessThisType(Raw426Rec.DSType.KSDS_DATA, showKSDSdChkB.isSelected());
                window.updateModel();
            }
        });

        showVarRRDSiChkB = new JCheckBox("Show Variable RRDS index");
        chkBSet.add(showVarRRDSiChkB);
        showVarRRDSiChkB.setOpaque(false);
        showVarRRDSiChkB.setSelected(model.getProcessThisType().contains(Raw426Rec.DSType.VAR_RRDS_INDEX));
        showVarRRDSiChkB.setVisible(model.getDataPresent().contains(Raw426Rec.DSType.VAR_RRDS_INDEX));
        showVarRRDSiChkB.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                model.setProcessThisType(Raw426Rec.DSType.VAR_RRDS_INDEX, showVarRRDSiChkB.isSelected());
                window.updateModel();
            }
        });

        showVarRRDSdChkB = new JCheckBox("Show Variable RRDS data");
        chkBSet.add(showVarRRDSdChkB);
        showVarRRDSdChkB.setOpaque(false);
        showVarRRDSdChkB.setSelected(model.getProcessThisType().contains(Raw426Rec.DSType.VAR_RRDS_DATA));
        showVarRRDSdChkB.setVisible(model.getDataPresent().contains(Raw426Rec.DSType.VAR_RRDS_DATA));
        showVarRRDSdChkB.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                model.setProcessThisType(Raw426Rec.DSType.VAR_RRDS_DATA, showVarRRDSdChkB.isSelected());
                window.updateModel();
            }
        });

        showFixedRRDSChkB = new JCheckBox("Show Fixed RRDS");
        chkBSet.add(showFixedRRDSChkB);
        showFixedRRDSChkB.setOpaque(false);
        showFixedRRDSChkB.setSelected(model.getProcessThisType().contains(Raw426Rec.DSType.FIXED_RRDS));
        showFixedRRDSChkB.setVisible(model.getDataPresent().contains(Raw426Rec.DSType.FIXED_RRDS));
        showFixedRRDSChkB.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                model.setProcessThisType(Raw426Rec.DSType.FIXED_RRDS, showFixedRRDSChkB.isSelected());
                window.updateModel();
            }
        });

        showESDSChkB = new JCheckBox("Show ESDS");
        chkBSet.add(showESDSChkB);
        showESDSChkB.setOpaque(false);
        showESDSChkB.setSelected(model.getProcessThisType().contains(Raw426Rec.DSType.ESDS));
        showESDSChkB.setVisible(model.getDataPresent().contains(Raw426Rec.DSType.ESDS));
        showESDSChkB.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                model.setProcessThisType(Raw426Rec.DSType.ESDS, showESDSChkB.isSelected());
                window.updateModel();
            }
        });

        showLinearChkB = new JCheckBox("Show Linear");
        chkBSet.add(showLinearChkB);
        showLinearChkB.setOpaque(false);
        showLinearChkB.setSelected(model.getProcessThisType().contains(Raw426Rec.DSType.LINEAR));
        showLinearChkB.setVisible(model.getDataPresent().contains(Raw426Rec.DSType.LINEAR));
        showLinearChkB.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                model.setProcessThisType(Raw426Rec.DSType.LINEAR, showLinearChkB.isSelected());
                window.updateModel();
            }
        });
        
        // Lays out only the boxes made visible above, in the fixed order the placement method
        // uses.
        placeItemsInDSTypePanel();

        return dsTypePanel;
    }

    /** @return Panel for selecting Service Classes */
    private JPanel makeServiceClassPanel() {
        // Service Class List Panel Border
        TitledBorder serviceClassBorder = BorderFactory.createTitledBorder("Service Class");

        // Builds a multi-selection list of service classes whose entries come once from
        // model.getValidServClasses. Nothing later in this class adds or removes entries; only the
        // selection changes.
        JPanel p = new JPanel();        
        p.setOpaque(false);
        p.setBorder(serviceClassBorder);
        p.setLayout(new GridBagLayout());

        scfList = new JList<String>();
        // A DefaultListModel is installed so the loop below can append entries. The casts
        // elsewhere in the class rely on every list here using this model type.
        scfList.setModel(new DefaultListModel<String>());

        // Show all the available service classes from the model on the panel
        for (String text : model.getValidServClasses()) {
            ((DefaultListModel<String>)scfList.getModel()).addElement(text);
        }

        // Scroll pane holding the service class list
        JPanel scfScrollPanel = new JPanel();
        scfScrollPanel.setOpaque(false);
        JScrollPane scfPane = new JScrollPane(scfList);
        // The vertical scroll bar is always shown for this list, whereas the job and DSN lists
        // show theirs only as needed.
        scfPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        // Every settled selection change pushes the whole filter state through updateModel,
        // including the job and DSN lists, not just the service classes.
        scfList.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(ListSelectionEvent event) {
                // The model is only updated once the selection has finished adjusting
                if (!event.getValueIsAdjusting()) {
                    updateModel();
                    return;
                }
            } // End: valueChanged
        });
        scfScrollPanel.add(scfPane);
        p.add(scfScrollPanel, new GridBagConstraints());
        
        // The preferred height works out to 11*12+6 = 138 pixels, below the 146-pixel minimum set
        // on the panel that holds the scroll pane.
        scfPane.setPreferredSize(new java.awt.Dimension(150, 11*12 + 6));
        scfScrollPanel.setMinimumSize(new java.awt.Dimension(150, 146));
        
        
        // A saved selection is restored through updateServiceClassPanel, which defers
        // setSelectedIndices with invokeLater. The resulting selection event then runs updateModel
        // after construction has finished.
        if (model.getSelectedServClasses().size() > 0) {
            updateServiceClassPanel(model.getSelectedServClasses());
        }

        return p;
    }

    /** @return Panel with the Job Name Include-Mask list and its buttons */
    private JPanel makeJobPanel() {
        // Data Set Job List Panel Border 
        TitledBorder dsJobListBorder = BorderFactory.createTitledBorder("Job Name Include Mask");

        // Layout for the Job List Panel
        JPanel jobListPanel = new JPanel();
        // Builds the job mask list with add, modify, remove and import buttons and the aggregate
        // toggle below them. Edits go through dialogs, and the whole list then reaches the model
        // through updateModel.
        jobListPanel.setOpaque(false);
        jobListPanel.setBorder(dsJobListBorder);
        jobListPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        
        // Job list for viewing Jobs
        jobList = new JList<String>();
        jobList.setModel(new DefaultListModel<String>()); // Just an empty list, jobs get added on refresh
        JPanel jobScrollPanel = new JPanel();
        jobScrollPanel.setOpaque(false);
        JScrollPane jobPane = new JScrollPane(jobList);
        jobPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        jobScrollPanel.add(jobPane);
        jobListPanel.add(jobScrollPanel, gbc);
        
        jobPane.setPreferredSize(new java.awt.Dimension(150, 112));
        jobScrollPanel.setMinimumSize(new java.awt.Dimension(150, 120));
        
        JPanel jobButtonPanel = new JPanel();
        jobButtonPanel.setOpaque(false);
        jobButtonPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.gridy=0;
        gbc2.insets = new Insets(0,5,0,5);

        // Add job button
        final JButton jobListAddB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("add.gif")));
        // The icons are loaded through this class's class loader from the root of the classpath,
        // and the zero margin keeps each button the size of its icon.
        jobListAddB.setMargin(new Insets(0, 0, 0, 0));
        jobListAddB.setToolTipText("Add");
        // Each list button calls updateModel after its edit, so the model receives the full job
        // list even when the dialog was cancelled or the input rejected and the list did not
        // change.
        jobListAddB.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                addAJob();
                updateModel();
            }
        });

        // Modify job button
        final JButton jobListModifyB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("modify.gif")));
        jobListModifyB.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jobListModifyB.setToolTipText("Modify");
        // Modify and Remove start disabled, and the selection listener below switches them on.
        jobListModifyB.setEnabled(false);
        jobListModifyB.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                modifyAJob();
                updateModel();
            }
        });

        // Remove job button
        final JButton jobListRemoveB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("remove.gif")));
        jobListRemoveB.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jobListRemoveB.setToolTipText("Remove");
        jobListRemoveB.setEnabled(false);
        jobListRemoveB.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                removeAJob();
                updateModel();
            }
        });

        // Import job button
        JButton jobListImportB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("Copy24.gif")));
        jobListImportB.setMargin(new java.awt.Insets(0, 0, 0, 0));
        jobListImportB.setToolTipText("Import from txt file.");
        jobListImportB.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                // The importer receives the list itself and the job mask criteria from
                // FilterUtils. updateModel then copies whatever the list holds afterwards.
                MaskTextImporter.importFromFile(window, jobList, FilterUtils.jobMaskCriteria); 
                updateModel();
            }
        });

        ListSelectionListener listSelectionListener = new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent listSelectionEvent) {
                if (!listSelectionEvent.getValueIsAdjusting()){
                    // Modify needs exactly one selected row, matching the guard in modifyAJob,
                    // while Remove accepts any non-empty selection. Both checks wait until the
                    // selection has stopped adjusting.
                    jobListModifyB.setEnabled(((JList<?>)listSelectionEvent.getSource()).getSelectedIndices().length == 1);
                    jobListRemoveB.setEnabled(((JList<?>)listSelectionEvent.getSource()).getSelectedIndices().length > 0);
                }
            }
        };

        // Listen for when an item is selected in the Job list
        jobList.addListSelectionListener(listSelectionListener);
        
        aggMaskToggle = new JToggleButton();
        aggMaskToggle.setMargin(new java.awt.Insets(0, 0, 0, 0));
        // The label, tooltip and selected state are all set from the model before the item
        // listener is attached, so building the panel fires no item event.
        aggMaskToggle.setText((model.isAggMask() ? AGG_MASK_TEXT[1][0] : AGG_MASK_TEXT[0][0]));
        aggMaskToggle.setToolTipText((model.isAggMask() ? AGG_MASK_TEXT[1][1] : AGG_MASK_TEXT[0][1]));
        aggMaskToggle.setSelected(model.isAggMask());
        // Unlike the action listeners elsewhere, an ItemListener also runs when code calls
        // setSelected, as updateAggMaskToggle does. In that case it writes the same value back to
        // the model and calls updateModel.
        ItemListener itemListener = new ItemListener(){
            public void itemStateChanged(ItemEvent e) {
                window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    // Both branches set the flag and call updateModel. The label and tooltip are
                    // then re-read from the model, so they show what the model holds rather than
                    // the button state.
                    model.setAggMask(true);
                    updateModel();
                } else {
                    model.setAggMask(false);
                    updateModel();
                }
                aggMaskToggle.setText((model.isAggMask() ? AGG_MASK_TEXT[1][0] : AGG_MASK_TEXT[0][0]));
                aggMaskToggle.setToolTipText((model.isAggMask() ? AGG_MASK_TEXT[1][1] : AGG_MASK_TEXT[0][1]));
                window.setCursor(Cursor.getDefaultCursor());
            }
        };

        
        aggMaskToggle.addItemListener(itemListener);
        
        // Add all these components to the panel
        jobButtonPanel.add(jobListAddB, gbc2);
        jobButtonPanel.add(jobListModifyB, gbc2);
        jobButtonPanel.add(jobListRemoveB, gbc2);
        jobButtonPanel.add(jobListImportB, gbc2);
        gbc.gridy++;
        jobListPanel.add(jobButtonPanel, gbc);
        gbc.gridy++;
        jobListPanel.add(aggMaskToggle, gbc);
        
        // A non-empty saved job list refills jobList directly, without invokeLater.
        if (model.getJobs().size() > 0) {
            updateJobPanel(model.getJobs());
        }

        return jobListPanel;
    }

    /**
     * Replaces the single selected job mask with user input. The input is upper-cased and every
     * character is checked against letters, digits, @, #, $, * and ?. Cancel, a bad character, or
     * a selection of anything other than one row leaves the list unchanged. The new mask is
     * appended, so editing B in [A, B, C] to D gives [A, C, D], and an empty input passes the
     * check and is appended as an empty entry.
     */
    protected void modifyAJob() {
        int[] values = jobList.getSelectedIndices();  // Index of the selected jobs in the list

        // Should be only one value selected
        if (values.length != 1) return;

        // Display an input dialog to have user input a new job name mask
        String inputValue = (String)JOptionPane.showInputDialog(this,
                "Please input job name mask. (? for a single character,\n"
                   +" * for any number of character values.)", "Select Job Name Mask",
                   JOptionPane.QUESTION_MESSAGE, null, null, jobList.getSelectedValue());

        // User selected Cancel in the dialog
        if (inputValue == null) return;
        // Upper-casing before the check lets lower-case letters through, so "abc" becomes "ABC"
        // and is accepted.
        inputValue = inputValue.toUpperCase(); // Make the string upper case

        // Sanity check.  Only alphanumeric and wildcard
        for (int i=0; i<inputValue.length(); i++) {
            // indexOf returns -1 for any character not in the allowed string. The first disallowed
            // character ends the edit and is named in the error dialog.
            if (-1 == "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789@#$*?".indexOf(inputValue.charAt(i))) {
                // Found invalid character in the mask
                JOptionPane.showMessageDialog(this, "Invalid character: " + inputValue.charAt(i) + " in job mask.",
                        "IBM zBNA", javax.swing.JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        // Remove the original element and append the new element at the end of the list
        ((DefaultListModel<String>)jobList.getModel()).remove(values[0]);
        ((DefaultListModel<String>)jobList.getModel()).addElement(inputValue);
    }

    /**
     * getSelectedIndices returns indices in increasing order, so removal runs from the highest
     * index down to keep the lower indices valid. With rows 1 and 3 selected, row 3 goes first and
     * row 1 second. Removing forwards would shift the old row 3 to index 2 and remove the wrong
     * entry.
     */
    protected void removeAJob() {
        // Get the indices of the objects selected from the Job List
        int[] values = jobList.getSelectedIndices();
        
        // Sanity check to make sure they are selected
        if (values.length > 0) {
            // Iterate through the list of selected jobs and remove them from the list model
            for (int i=values.length-1; i>=0; i--) {
                ((DefaultListModel<String>)jobList.getModel()).remove(values[i]);
            }
        }
    } // End: removeAJob

    /**
     * Applies the same upper-casing and character check as modifyAJob but needs no selection. The
     * list is not checked for duplicates, so entering an existing mask adds it a second time.
     */
    protected void addAJob() {
        String inputValue = JOptionPane.showInputDialog(this,
                "Please input job name mask. (? for a single character,\n"
                   +" * for any number of character values.)", "Select Job Name Mask",
                   JOptionPane.QUESTION_MESSAGE);
        if (inputValue == null) return;
        inputValue = inputValue.toUpperCase();
        // Sanity check.  Only alphanumeric and wildcard
        for (int i=0; i<inputValue.length(); i++) {
            if (-1 == "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789@#$*?".indexOf(inputValue.charAt(i))) {
                JOptionPane.showMessageDialog(this, "Invalid character: " + inputValue.charAt(i) + " in job mask.",
                        "IBM zBNA", javax.swing.JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        ((DefaultListModel<String>)jobList.getModel()).addElement(inputValue);
    } // End: addAJob

    /** @return Panel with the DSN Include-Mask list, its buttons and the Show All toggle */
    private JPanel makeDsnIncPanel() {
        // Data Set Name include mask panel border
        TitledBorder dsnIncListBorder = BorderFactory.createTitledBorder("DSN Include Mask");

        // Layout for the DSN Include Panel
        final JPanel dsnIncListPanel = new JPanel();
        // Builds the DSN include mask list with its buttons and the Show All toggle. Show All is
        // represented in the list itself by a "*" entry, which the toggle adds or removes.
        dsnIncListPanel.setOpaque(false);
        dsnIncListPanel.setBorder(dsnIncListBorder);
        dsnIncListPanel.setLayout(new GridBagLayout());
        
        dsnIncList = new JList<String>();
        dsnIncList.setModel(new DefaultListModel<String>()); // Just an empty list.  Masks will get added on refresh
        JPanel dsnIncScrollPanel = new JPanel();
        dsnIncScrollPanel.setOpaque(false);
        JScrollPane dsnIncPane = new JScrollPane(dsnIncList);
        dsnIncPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        dsnIncScrollPanel.add(dsnIncPane);
        
        // The DSN lists are twice as wide as the job list, 300 against 150 pixels.
        dsnIncPane.setPreferredSize(new java.awt.Dimension(300, 112));
        dsnIncScrollPanel.setMinimumSize(new java.awt.Dimension(300, 120));

        // Add buttons to the panel to add and remove dsnInc masks
        final JButton dsnIncListAddB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("add.gif")));
        dsnIncListAddB.setMargin(new Insets(0, 0, 0, 0));
        dsnIncListAddB.setToolTipText("Add");
        dsnIncListAddB.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                addDsnName(true);
                updateModel();
            }
        });
        
        final JButton dsnIncListModifyB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("modify.gif")));
        dsnIncListModifyB.setMargin(new java.awt.Insets(0, 0, 0, 0));
        dsnIncListModifyB.setToolTipText("Modify");
        dsnIncListModifyB.setEnabled(false);
        dsnIncListModifyB.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                modifyDsnName(true);
                updateModel();
            }
        });

        final JButton dsnIncListRemoveB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("remove.gif")));
        dsnIncListRemoveB.setMargin(new java.awt.Insets(0, 0, 0, 0));
        dsnIncListRemoveB.setToolTipText("Remove");
        dsnIncListRemoveB.setEnabled(false);
        
        dsnIncListRemoveB.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                removeDsnName(true);
                updateModel();
            }
        });

        JButton dsnIncImportB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("Copy24.gif")));
        dsnIncImportB.setMargin(new Insets(0, 0, 0, 0));
        dsnIncImportB.setToolTipText("Import from txt file.");
        dsnIncImportB.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                MaskTextImporter.importFromFile(window, dsnIncList, FilterUtils.dsnMaskCriteria);
                updateModel();
            }
        });
        
        
        // At build time the toggle is selected exactly when the model's include list contains "*",
        // and its label and tooltip are switched below to describe the opposite action.
        dsnIncludeToggle = new JToggleButton("Show All",false);
        dsnIncludeToggle.setMargin(new Insets(0,0,0,0));
        dsnIncludeToggle.setToolTipText("Show all data sets regardless of DSN Include Masks.");
        // Set before the item listener is attached, so construction fires no item event and the
        // label is switched by hand just below.
        dsnIncludeToggle.setSelected(model.getDsnInc().contains("*"));
        if (dsnIncludeToggle.isSelected()) {
            dsnIncludeToggle.setText("Show Only Included");
            dsnIncludeToggle.setToolTipText("Only show data sets that match the DSN Include Masks.");
        }
        // Keeps the "*" entry and the toggle in step. Selecting adds "*" at index 0 only if it is
        // absent, and deselecting removes the first "*" only if it is present. Because updateModel
        // runs only when the list changed, the setSelected calls from modifyDsnName,
        // removeDsnName, addDsnName and updateDSNIncludePanel, which already match the list, just
        // relabel the button.
        ItemListener itemListener = new ItemListener(){
            public void itemStateChanged(ItemEvent e) {
                // Add a '*' to the value if not already there.  This list is the dsnInc mask to the model.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    // Put the * at the start of the list
                    if (!((DefaultListModel<?>)dsnIncList.getModel()).contains("*")) {
                        ((DefaultListModel<String>)dsnIncList.getModel()).add(0, "*");
                        // The model sees the change only through this call, since adding to the
                        // list model alone does not reach it.
                        updateModel();
                    }
                    dsnIncludeToggle.setText("Show Only Included");
                    dsnIncludeToggle.setToolTipText("Only show data sets that match the DSN Include Masks.");
                    window.setCursor(Cursor.getDefaultCursor());
                } else {
                    window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                    // Remove the * from the include-list (if there) to be refreshed to filter list
                    if (!((DefaultListModel<?>)dsnIncList.getModel()).isEmpty()) {
                        if (((DefaultListModel<?>)dsnIncList.getModel()).contains("*")) {
                            ((DefaultListModel<?>)dsnIncList.getModel()).removeElement("*");
                            updateModel();
                        }
                    }
                    dsnIncludeToggle.setText("Show All");
                    dsnIncludeToggle.setToolTipText("Show all data sets regardless of DSN Include Masks.");
                    window.setCursor(Cursor.getDefaultCursor());
                }
            }
        };
        dsnIncludeToggle.addItemListener(itemListener);

        ListSelectionListener listSelectionListener = new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent listSelectionEvent) {
                if (!listSelectionEvent.getValueIsAdjusting()){
                    // Applies the same enabling rule as the job list: Modify needs exactly one
                    // selected row and Remove needs at least one.
                    dsnIncListModifyB.setEnabled(((JList<?>)listSelectionEvent.getSource()).getSelectedIndices().length == 1);
                    dsnIncListRemoveB.setEnabled(((JList<?>)listSelectionEvent.getSource()).getSelectedIndices().length > 0);
                }
            }
        };
        dsnIncList.addListSelectionListener(listSelectionListener);

        // Add all of the components to the panel
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        dsnIncListPanel.add(dsnIncScrollPanel,gbc);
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
        dsnIncListPanel.add(dsnIncButtonPanel,gbc);
        gbc.gridy++;
        dsnIncListPanel.add(dsnIncludeToggle,gbc);
        
        // Refills the list through updateDSNIncludePanel, which also queues a toggle sync. Because
        // the toggle already matches the model's list, that sync fires no item event.
        if (model.getDsnInc().size() > 0) {
            updateDSNIncludePanel(model.getDsnInc());
        }

        return dsnIncListPanel;
    } // End: makeDsnIncPanel

    /** @return Panel with the DSN Exclude-Mask list and its buttons */
    private JPanel makeDsnExcPanel() {
        // DSN Exclude text panel
        TitledBorder dsnExcListBorder = BorderFactory.createTitledBorder("DSN Exclude Mask");

        // Layout for the DSN Exclude Panel
        final JPanel dsnExcListPanel = new JPanel();
        // Builds the exclude list the same way as the include panel but without a Show All toggle.
        // Entries arrive only through its buttons, the importer, or a DSN Exclude model event.
        dsnExcListPanel.setOpaque(false);
        dsnExcListPanel.setBorder(dsnExcListBorder);
        dsnExcListPanel.setLayout(new GridBagLayout());
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        // Starts empty and is filled from the model at the end of this method if the model has
        // saved masks.
        dsnExcList = new JList<String>();
        dsnExcList.setModel(new DefaultListModel<String>()); // Just an empty list.  Masks will get added on refresh
        JPanel dsnExcScrollPanel = new JPanel();
        dsnExcScrollPanel.setOpaque(false);
        JScrollPane dsnExcPane = new JScrollPane(dsnExcList);
        dsnExcPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        dsnExcScrollPanel.add(dsnExcPane);
        dsnExcListPanel.add(dsnExcScrollPanel, gbc);
        
        dsnExcPane.setPreferredSize(new java.awt.Dimension(300, 112));
        dsnExcScrollPanel.setMinimumSize(new java.awt.Dimension(300, 120));
        
        // Add buttons to add and remove dsnExc masks
        JPanel dsnExcButtonPanel = new JPanel();
        dsnExcButtonPanel.setOpaque(false);
        dsnExcButtonPanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc2 = new GridBagConstraints();
        gbc2.gridy=0;
        gbc2.insets = new Insets(0,5,0,5);
        final JButton dsnExcListAddB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("add.gif")));
        dsnExcListAddB.setMargin(new Insets(0, 0, 0, 0));
        dsnExcListAddB.setToolTipText("Add");
        dsnExcListAddB.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                addDsnName(false);
                updateModel();
            }
        });

        final JButton dsnExcListModifyB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("modify.gif")));
        dsnExcListModifyB.setMargin(new java.awt.Insets(0, 0, 0, 0));
        dsnExcListModifyB.setToolTipText("Modify");
        dsnExcListModifyB.setEnabled(false);
        dsnExcListModifyB.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                modifyDsnName(false);
                updateModel();
            }
        });

        final JButton dsnExcListRemoveB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("remove.gif")));
        dsnExcListRemoveB.setMargin(new java.awt.Insets(0, 0, 0, 0));
        dsnExcListRemoveB.setToolTipText("Remove");
        dsnExcListRemoveB.setEnabled(false);
        dsnExcListRemoveB.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                removeDsnName(false);
                updateModel();
            }
        });

        
        JButton dsnExcImportB = new JButton(new ImageIcon(getClass().getClassLoader().getResource("Copy24.gif")));
        dsnExcImportB.setMargin(new Insets(0, 0, 0, 0));
        dsnExcImportB.setToolTipText("Import from txt file.");
        dsnExcImportB.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                MaskTextImporter.importFromFile(window, dsnExcList, FilterUtils.dsnMaskCriteria);
                updateModel();
            }
        });
        
        
        ListSelectionListener listSelectionListener = new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent listSelectionEvent) {
                if (!listSelectionEvent.getValueIsAdjusting()){
                    // Should only of one object selected in the list
                    dsnExcListModifyB.setEnabled(((JList<?>)listSelectionEvent.getSource()).getSelectedIndices().length == 1);
                    // Should have some kind of value in the selection indicies
                    dsnExcListRemoveB.setEnabled(((JList<?>)listSelectionEvent.getSource()).getSelectedIndices().length > 0);
                }
            }
        };
        dsnExcList.addListSelectionListener(listSelectionListener);

        // Add the buttons to the panel
        dsnExcButtonPanel.add(dsnExcListAddB,gbc2);
        dsnExcButtonPanel.add(dsnExcListModifyB,gbc2);
        dsnExcButtonPanel.add(dsnExcListRemoveB,gbc2);
        dsnExcButtonPanel.add(dsnExcImportB,gbc2);
        gbc.gridy++;
        dsnExcListPanel.add(dsnExcButtonPanel,gbc);

        if (model.getDsnExc().size() > 0) {
            updateDSNExcludePanel(model.getDsnExc());
        }

        return dsnExcListPanel;
    } // End: makeDsnExcPanel

    /**
     * The allowed DSN mask characters are the job mask set plus '-' and '.'. They are checked
     * after upper-casing, so lower-case input is accepted.
     */
    private final String validDSNChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789@#$*?-.";
    
    /**
     * Edits the single selected include or exclude mask after the same upper-casing and character
     * check. An include edit removes the old row, appends the new value and resyncs the toggle; an
     * exclude edit removes the old row and appends through excludeDSN. For example, editing the
     * only "*" to "SYS1.*" deselects the toggle, and its listener, finding no "*", only relabels
     * it.
     */
    protected void modifyDsnName(boolean isInclude) {
        // Returns the index of all the selected items in the list.  Should be only one
        int[] values = (isInclude ? dsnIncList.getSelectedIndices() : dsnExcList.getSelectedIndices());

        // Sanity check to make sure only one item is selected
        if (values.length != 1) return;

        // Show a dialog box to allow user to enter a new DSN mask
        String inputValue = (String)JOptionPane.showInputDialog(this, "Please input DSN "+(isInclude?"include ":"exclude ")+"mask. (? for a single character,\n"
                       +" * for any number of character values.)", "Select DSN "+(isInclude?"Include ":"Exclude ")+"Mask",
                        JOptionPane.QUESTION_MESSAGE, null, null, (isInclude ? dsnIncList.getSelectedValue() : dsnExcList.getSelectedValue()));

        // If they entered in nothing, then it was cancelled.
        if (inputValue == null) return;
        // Upper-casing comes before the check, so "sys1.*" becomes "SYS1.*" and passes.
        inputValue = inputValue.toUpperCase(); // Force the string to upper case
        for (int i=0; i<inputValue.length(); i++) {
            // Sanity check to make sure all of the characters are valid
            if (-1 == validDSNChars.indexOf(inputValue.charAt(i))) {
                JOptionPane.showMessageDialog(this, "Invalid character: " + inputValue.charAt(i) 
                		+ " in DSN " + (isInclude?"include ":"exclude ") + "mask.", "IBM zBNA", javax.swing.JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        // If it was an 'In' mask, remove the old value and set the new value.
        if (isInclude) {
            ((DefaultListModel<String>)dsnIncList.getModel()).remove(values[0]);
            ((DefaultListModel<String>)dsnIncList.getModel()).addElement(inputValue);
            // The toggle follows whether the list still holds "*", so the Show All listener that
            // fires here neither adds nor removes one. It only relabels the toggle.
            this.dsnIncludeToggle.setSelected(((DefaultListModel<String>)dsnIncList.getModel()).contains("*"));
        }
        else {
            ((DefaultListModel<String>)dsnExcList.getModel()).remove(values[0]);
            // Appending through excludeDSN moves the edited mask to the end of the exclude list.
            this.excludeDSN(inputValue);
        }
    } // End: modifyDsnName

    /**
     * Removes the selected rows from the chosen list, highest index first for the same reason as
     * in removeAJob. Only the include side touches the toggle, and only to deselect it.
     */
    protected void removeDsnName(boolean isInclude) {
        // Returns the index of all the selected items in the list
        int[] values = (isInclude ? dsnIncList.getSelectedIndices() : dsnExcList.getSelectedIndices());

        // Sanity check to make sure some items are selected
        if (values.length > 0) {
            // Remove all of the selected items
            for (int i=values.length-1; i>=0; i--) {
                if (isInclude) {
                    ((DefaultListModel<String>)dsnIncList.getModel()).remove(values[i]);
                } else {
                    ((DefaultListModel<String>)dsnExcList.getModel()).remove(values[i]);
                }
            }
            // If the '*' is no longer in the include list, deselect the Show All toggle
            if (isInclude) {
                // When two "*" entries exist and only one is removed, the toggle stays selected.
                if (!((DefaultListModel<String>)dsnIncList.getModel()).contains("*")) {
                    this.dsnIncludeToggle.setSelected(false);
                }
            }
        }
    } // End: removeDsnName
    
    /**
     * Adds a checked mask to the chosen list. On the include side, adding "*" also selects the
     * toggle, and the item listener then finds "*" already present and adds nothing. If the toggle
     * was already selected, setSelected(true) fires no event and the list ends up holding two "*"
     * entries.
     */
    protected void addDsnName(boolean isInclude) {        
        String inputValue = JOptionPane.showInputDialog(this, "Please input DSN "+(isInclude?"include ":"exclude ")+"mask. (? for a single character,\n"
                       +" * for any number of character values.)", "Select DSN "+(isInclude?"Include ":"Exclude ")+"Mask",
                        JOptionPane.QUESTION_MESSAGE);
        if (inputValue == null) return;
        inputValue = inputValue.toUpperCase();
        for (int i=0; i<inputValue.length(); i++) {
            // Sanity check to make sure all of the characters are valid
            if (-1 == validDSNChars.indexOf(inputValue.charAt(i))) {
                JOptionPane.showMessageDialog(this, "Invalid character: " + inputValue.charAt(i) 
                        + " in DSN " + (isInclude?"include ":"exclude ") + "mask.", "IBM zBNA", javax.swing.JOptionPane.ERROR_MESSAGE);
                return;
            }
        }
        if (isInclude) {
            this.includeDSN(inputValue);
            // Only the exact mask "*" selects the toggle; a mask that merely contains "*", such as
            // "SYS1.*", leaves it alone.
            if (inputValue.equals("*")) this.dsnIncludeToggle.setSelected(true);
        } else {
            this.excludeDSN(inputValue);
        }
    } // End: addDsnName

    
    /**
     * Appends without checking for duplicates. The model sees the entry only once the caller runs
     * updateModel.
     */
    protected void includeDSN(String dsn) {
        ((DefaultListModel<String>)dsnIncList.getModel()).addElement(dsn);
    } // End: includeDSN

    /**
     * Appends without checking for duplicates, so a repeated exclude mask appears twice in the
     * list and in the model.
     */
    protected void excludeDSN(String dsn) {
        ((DefaultListModel<String>)dsnExcList.getModel()).addElement(dsn);
    } // End: excludeDSN

    /** @return Panel with Re-Dispatch Time radio-button and text entry fields */
    private JPanel makeDispatchPanel() {
        // Each preset button stores a fixed time of 0.1, 0.2 or 0.3 ms, and its label shows the
        // same number formatted to three places by CDouble.
        dispatchSB = new JRadioButton("Small");
        dispatchSB.setText(dispatchSB.getText() + " (" + CDouble.toString(0.100, 3) + " ms)");
        dispatchSB.setOpaque(false);
        dispatchSB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                // The presets store their value without a range check, since all three lie within
                // DISP_MIN and DISP_MAX.
                model.setEstReDispatchTime(0.1);
                window.setCursor(Cursor.getDefaultCursor());
            }
        });

        dispatchMB = new JRadioButton("Medium");
        dispatchMB.setText(dispatchMB.getText() + " (" + CDouble.toString(0.200, 3) + " ms)");
        dispatchMB.setOpaque(false);
        dispatchMB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                model.setEstReDispatchTime(0.2);
                window.setCursor(Cursor.getDefaultCursor());
            }
        });

        dispatchLB = new JRadioButton("Large");
        dispatchLB.setText(dispatchLB.getText() + " (" + CDouble.toString(0.300, 3) + " ms)");
        dispatchLB.setOpaque(false);
        dispatchLB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                model.setEstReDispatchTime(0.3);
                window.setCursor(Cursor.getDefaultCursor());
            }
        });

        dispatchCB = new JRadioButton("Custom");
        // The leading spaces do no harm, because Double.parseDouble ignores surrounding whitespace
        // and so verifyDispatch reads this text as 0.0.
        dispatchTF = new JTextField("       0.000");
        dispatchCB.setOpaque(false);
        // Choosing Custom commits the field's current text through verifyDispatch, so clicking it
        // with the initial text sets the time to 0.0.
        dispatchCB.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                verifyDispatch(dispatchTF.getText());
                window.setCursor(Cursor.getDefaultCursor());
            }
        });

        dispatchTF.setHorizontalAlignment(JTextField.RIGHT);
        dispatchTF.setMinimumSize(new java.awt.Dimension(200, 26));
        // Leaving the field commits its text. Entering it selects the Custom radio and highlights
        // all the text for overwriting, and because setSelected fires no action event, gaining
        // focus commits nothing by itself.
        dispatchTF.addFocusListener(new FocusListener()
        {
            @Override
            public void focusLost(FocusEvent e)
            {
                window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                verifyDispatch(dispatchTF.getText());
                window.setCursor(Cursor.getDefaultCursor());
            }

            @Override
            public void focusGained(FocusEvent e)
            {
                dispatchCB.setSelected(true);
                dispatchTF.setSelectionStart(0);
                dispatchTF.setSelectionEnd(dispatchTF.getText().length());
            }
        });
        // Pressing Enter in the field also commits through the same check.
        dispatchTF.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                verifyDispatch(dispatchTF.getText());
                window.setCursor(Cursor.getDefaultCursor());
            }
        });

        // The group keeps one of the four radios selected. Calling setSelected on any of them
        // deselects the rest without firing action events.
        ButtonGroup dispatchGroup = new ButtonGroup();
        dispatchGroup.add(dispatchLB);
        dispatchGroup.add(dispatchMB);
        dispatchGroup.add(dispatchSB);
        dispatchGroup.add(dispatchCB);

        // Exact double comparison works for the presets because the buttons store these same
        // literals. A custom entry of 0.100 also parses to 0.1 and so appears as Small on the next
        // build. Any other value inside the range goes into the text field, and one outside it
        // resets the model to 0.2 and selects Medium.
        if (model.getEstReDispatchTime() == 0.1) dispatchSB.setSelected(true);
        else if (model.getEstReDispatchTime() == 0.2) dispatchMB.setSelected(true);
        else if (model.getEstReDispatchTime() == 0.3) dispatchLB.setSelected(true);
        else
        {
            try
            {
                double value = model.getEstReDispatchTime();
                boolean valid = value >= DISP_MIN && value <= DISP_MAX;
                if (valid) {
                    dispatchTF.setText("       " + CDouble.toString(value, 3));
                    dispatchCB.setSelected(true);
                }
                else {
                    System.err.println("Invaild disp got through to HyperLinkFilters (out of valid range). Check filter input validation! Setting to medium ratio.");
                    model.setEstReDispatchTime(0.2);
                    dispatchMB.setSelected(true);
                }
            } catch (NumberFormatException nfe) {
                System.err.println("Invaild disp got through to HyperLinkFilters (NumberFormatException). Check filter input validation! Setting to medium ratio.");
                model.setEstReDispatchTime(0.2);
                dispatchMB.setSelected(true);
            }
        }

        // Set the panel border to 'Re-Dispatch Time Estimate'
        TitledBorder dsDispatchBorder = BorderFactory.createTitledBorder("Re-Dispatch Time Estimate");
        JPanel dispatchPanel = new JPanel();
        dispatchPanel.setOpaque(false);
        dispatchPanel.setBorder(dsDispatchBorder);
        dispatchPanel.setLayout(new GridBagLayout());
        // The border title uses the radio buttons' font.
        dsDispatchBorder.setTitleFont(dispatchSB.getFont());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridy = 0;
        gbc.gridx = 0;
        // The three presets each span the rest of their row. On the last row the width is set back
        // to 1 and gridx to RELATIVE, so Custom, the text field and the ms label sit side by side.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(10, 0, 0, 0);
        dispatchPanel.add(dispatchLB, gbc);

        gbc.gridy++;
        dispatchPanel.add(dispatchMB, gbc);

        gbc.gridy++;
        dispatchPanel.add(dispatchSB, gbc);

        gbc.gridy++;
        gbc.gridwidth = 1;

        dispatchPanel.add(dispatchCB, gbc);
        // RELATIVE places each following component just to the right of the previous one in the
        // same row.
        gbc.gridx = GridBagConstraints.RELATIVE;
        dispatchPanel.add(dispatchTF, gbc);

        dispatchPanel.add(new JLabel(" ms"), gbc);

        // A fixed 25-pixel gap is appended after the last component.
        dispatchPanel.add(Box.createRigidArea(new Dimension(25, 0)));
        dispatchPanel.setVisible(true);

        return dispatchPanel;
    } // End: makeDispatchPanel

    /** Confirmation dialog for the dispatch time.  If successful, the model will be updated */
    private void verifyDispatch(String dtString) {
        // Parses and range-checks a custom time. A valid value is stored in the model; otherwise a
        // dialog shows the bounds and the model keeps its old value. For example "1.5" is stored,
        // while "2.5" and "abc" both bring up the dialog, and the field text and radio selection
        // are left unchanged in every case.
        try {
            double dt = Double.parseDouble(dtString);
            if (dt >= DISP_MIN && dt <= DISP_MAX) {
                model.setEstReDispatchTime(dt);
            } else {
                JOptionPane.showMessageDialog(window, "Input needs to be between " + CDouble.toString(DISP_MIN, 3)
                		+ " and " + CDouble.toString(DISP_MAX, 3) + " milliseconds");
            }
        } catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(window, "Input needs to be between " + CDouble.toString(DISP_MIN, 3)
            		+ " and " + CDouble.toString(DISP_MAX, 3) + " milliseconds");
        }
    } // End: verifyDispatch

    /** Panel with radio buttons to pick the DASD Technology to show on the graph */
    private JPanel makeDASDTechnologyPanel() {
        // Builds the G9 and G10 generation radios and the Re-model check box that depends on them.
        // Switching generation also changes the max block size and enables or disables the
        // block-size controls, which is why blockBG is created here rather than in the block-size
        // panel.
        dasdBG = new ButtonGroup();
        blockBG = new ButtonGroup();
        
        // DS8900
        ds8900B = new JRadioButton("Model "+Generation.G9.toString()+" zHyperLink\u2122");
        ds8900B.setOpaque(false);
        // Choosing G9 forces the max block size to 4096 and disables the Re-model box and every
        // block-size control. The block radios are not reselected here; only the
        // HyperLinkBlockSize branch of propertyChange moves their selection.
        ds8900B.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // These handlers set the cursor on this panel rather than on the window used
                // elsewhere.
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                model.setHLGeneration(Generation.G9);
                model.setMaxBlockSize(4096l);
                // Disabling the box leaves both its selection and the model's active flag
                // unchanged.
                enableModelActiveCB.setEnabled(false);
                enableModelActiveCB.setToolTipText(MODEL_ACTIVE_CHKBOX_TOOLTIPS[0]);
                java.util.Enumeration<AbstractButton> blockE = blockBG.getElements();
                while (blockE.hasMoreElements()) {
                    AbstractButton b = blockE.nextElement();
                    b.setEnabled(false);
                    b.setToolTipText(BLKSIZE_DISABLED_TOOLTIP);
                }
                blockTF.setEnabled(false);
                setCursor(Cursor.getDefaultCursor());
            }
        });
        ds8900B.setToolTipText("When enabled, Estimated Response Time with zHL is modeled on DS8900 technology (the default).");
        if (model.getHLGeneration() == Generation.G9) ds8900B.setSelected(true);
        dasdBG.add(ds8900B);
        
        // DS8000 G10
        ds8000G10B = new JRadioButton("Model "+Generation.G10.toString()+" zHyperLink\u2122");
        ds8000G10B.setOpaque(false);
        // Choosing G10 raises the max block size to 16384 and enables the Re-model box, the block
        // radios and the custom field.
        ds8000G10B.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                model.setHLGeneration(Generation.G10);
                model.setMaxBlockSize(16384l);
                enableModelActiveCB.setEnabled(true);
                enableModelActiveCB.setToolTipText(MODEL_ACTIVE_CHKBOX_TOOLTIPS[1]);
                java.util.Enumeration<AbstractButton> blockE = blockBG.getElements();
                while (blockE.hasMoreElements()) {
                    AbstractButton b = blockE.nextElement();
                    b.setEnabled(true);
                    // Each tooltip is built from the button's own text, so the custom radio's
                    // tooltip names "Custom (4K-32K)".
                    b.setToolTipText("Set zHL Read Block Size limit to "+b.getText()+". Max zHL Write Block Size is 4K.");
                }
                blockTF.setEnabled(true);
                setCursor(Cursor.getDefaultCursor());
            }
        });
        ds8000G10B.setToolTipText("When enabled, Estimated Response Time with zHL is modeled on DS8000 G10 technology.");
        if (model.getHLGeneration() == Generation.G10) ds8000G10B.setSelected(true);
        dasdBG.add(ds8000G10B);
        
        enableModelActiveCB = new JCheckBox("Re-model active zHyperLink\u2122");
        enableModelActiveCB.setOpaque(false);
        enableModelActiveCB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                if (enableModelActiveCB.isSelected()) {
                    model.setModelActive(true);
                } else {
                    model.setModelActive(false);
                }
                setCursor(Cursor.getDefaultCursor());
            }
        });
        // The initial enabled state and tooltip follow the model's generation, and any generation
        // other than G9 counts as enabled here.
        if (model.getHLGeneration() == Generation.G9) {
            enableModelActiveCB.setEnabled(false);
            enableModelActiveCB.setToolTipText(MODEL_ACTIVE_CHKBOX_TOOLTIPS[0]);
        } else {
            enableModelActiveCB.setToolTipText(MODEL_ACTIVE_CHKBOX_TOOLTIPS[1]);
        }
        // The box shows as selected only if the model flag is on and the generation is G10, so a
        // saved flag under G9 appears cleared.
        enableModelActiveCB.setSelected(model.isModelActive() && model.getHLGeneration() == Generation.G10);
        
        // Set the panel border 
        TitledBorder dasdTechBorder = BorderFactory.createTitledBorder("DASD Technology");
        JPanel dasdTechPanel = new JPanel();
        dasdTechPanel.setOpaque(false);
        dasdTechPanel.setBorder(dasdTechBorder);
        dasdTechPanel.setLayout(new GridBagLayout());

        // Add all of the components in a verticle line down the left side of the Panel
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridy = 0;
        gbc.gridx = 0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(10, 0, 0, 0);
        dasdTechPanel.add(ds8900B, gbc);
        gbc.gridy++;
        dasdTechPanel.add(ds8000G10B, gbc);
        gbc.gridy++;
        gbc.insets = new Insets(10, 20, 0, 0);
        dasdTechPanel.add(enableModelActiveCB, gbc);
        
        dasdTechPanel.setVisible(true);
        return dasdTechPanel;
    } // End: makeDASDTechnologyPanel
    
    /**
     * Builds a three-way radio choice for the key data set filter. Each choice stores its State in
     * the model and asks the window to refresh directly.
     */
    private JPanel makeKeyOnlyPanel() {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(5, 10, 5, 0);
        gbc.gridx = 0;
        // -1 is the value of GridBagConstraints.RELATIVE, so each add goes into the row below the
        // previous one in column 0.
        gbc.gridy = -1;

        TitledBorder border = BorderFactory.createTitledBorder("Key Options");
        JPanel panel = new JPanel(new GridBagLayout());
        panel.setOpaque(false);
        panel.setBorder(border);
        // Each radio's constructor receives whether its state matches. A state other than the
        // three leaves all of them unselected.
        State state = model.getKeyOnly();

        showAllK = new JRadioButton("All Data Sets", state == State.ALL);
        showAllK.setOpaque(false);
        showAllK.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Writes the state to the model and refreshes the window directly, without this
                // class's updateModel and so without re-sending the mask lists.
                model.setKeyOnly(State.ALL);
                window.updateModel();
            }
        });

        showKeyOnly = new JRadioButton("Show Key Only", state == State.KEY_ONLY);
        showKeyOnly.setOpaque(false);
        showKeyOnly.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                model.setKeyOnly(State.KEY_ONLY);
                window.updateModel();
            }
        });

        showNoKey =  new JRadioButton("Hide Key", state == State.NO_KEY);
        showNoKey.setOpaque(false);
        showNoKey.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                model.setKeyOnly(State.NO_KEY);
                window.updateModel();
            }
        });

        // The group is filled after construction. If the model state matched more than one button,
        // the group would keep only the last one added as selected, but the three states are
        // distinct.
        keyOnlyGroup = new ButtonGroup();
        keyOnlyGroup.add(showAllK);
        keyOnlyGroup.add(showKeyOnly);
        keyOnlyGroup.add(showNoKey);

        panel.add(showAllK, gbc);
        panel.add(showKeyOnly, gbc);
        panel.add(showNoKey, gbc);

        return panel;
    }
    
    /** Panel with radio buttons and a text field to pick the max zHL read block size */
    private JPanel makeBlockSizePanel() {
        
        // 4KB
        block4KB = new JRadioButton("4K");
        // Builds the 4K, 16K and custom radios and the custom field, adds them to blockBG, and
        // enables them only while G10 is selected. Preset buttons store their size directly, while
        // the field is committed through verifyBlockSize.
        block4KB.setOpaque(false);
        block4KB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                model.setMaxBlockSize(4096l);
                setCursor(Cursor.getDefaultCursor());
            }
        });
        
        // 16KB
        block16KB = new JRadioButton("16K");
        block16KB.setOpaque(false);
        block16KB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                model.setMaxBlockSize(16384l);
                setCursor(Cursor.getDefaultCursor());
            }
        });
        
        blockCB = new JRadioButton("Custom (4K-32K)");
        blockCB.setOpaque(false);
        // Clicking Custom commits the text only when it differs from the model. "    16384" trims
        // to 16384, so with 16384 already in the model nothing happens. Unparsable text falls
        // through to verifyBlockSize, which shows the range dialog.
        blockCB.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                try {
                    if (model.getMaxBlockSize() == Long.parseLong(blockTF.getText().trim())) {
                        // The Model already has the value so don't need to change anything.
                        return;
                    }
                } catch (NumberFormatException nfe) {}
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                verifyBlockSize(blockTF.getText());
                setCursor(Cursor.getDefaultCursor());
            }
        });
        // Long.parseLong does not accept surrounding whitespace, so every read of this field trims
        // first.
        blockTF = new JTextField("    16384");
        blockTF.setHorizontalAlignment(JTextField.RIGHT);
        
        // Fills the group created by makeDASDTechnologyPanel. The loop below then enables the
        // buttons only if the G10 radio is selected, which is why that panel must already exist.
        blockBG.add(block4KB);
        blockBG.add(block16KB);
        blockBG.add(blockCB);
        java.util.Enumeration<AbstractButton> blockE = blockBG.getElements();
        while (blockE.hasMoreElements()) {
            AbstractButton b = blockE.nextElement();
            b.setEnabled(ds8000G10B.isSelected());
            // Enabled buttons get no tooltip until the G10 listener sets one.
            b.setToolTipText(b.isEnabled() ? null : BLKSIZE_DISABLED_TOOLTIP);
        }
        blockTF.setEnabled(ds8000G10B.isSelected());
        
        // Follows the same pattern as the dispatch panel: presets match by exact value, and an
        // in-range custom value goes into the field with Custom selected. For example 8192 appears
        // in the field, while 65536 resets the model to 4096 and selects 4K.
        if (model.getMaxBlockSize() == 4096) block4KB.setSelected(true);
        else if (model.getMaxBlockSize() == 16384) block16KB.setSelected(true);
        else
        {
            try
            {
                long value = model.getMaxBlockSize();
                boolean valid = value >= BLOCK_SIZE_MIN && value <= BLOCK_SIZE_MAX;
                if (valid) {
                    blockTF.setText(Long.toString(value));
                    blockCB.setSelected(true);
                }
                else {
                    System.err.println("Invalid Block Size got though HyperLinkFilters. Check filter input validation! Setting to default.");
                    model.setMaxBlockSize(4096l);
                    block4KB.setSelected(true);
                }
            } catch (NumberFormatException nfe) {
                System.err.println("Invalid Block Size got though HyperLinkFilters. Check filter input validation! Setting to default.");
            }
        }
        
        // Works like the dispatch field, except that a failed check here sends focus back to the
        // field, whose focusGained handler reselects Custom and highlights the text.
        blockTF.addFocusListener(new FocusListener() {
            @Override
            public void focusLost(FocusEvent e)
            {
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                verifyBlockSize(blockTF.getText());
                setCursor(Cursor.getDefaultCursor());
            }
            
            @Override
            public void focusGained(FocusEvent e)
            {
                blockCB.setSelected(true);
                blockTF.setSelectionStart(0);
                blockTF.setSelectionEnd(blockTF.getText().length());
            }
        });
        blockTF.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                verifyBlockSize(blockTF.getText());
                setCursor(Cursor.getDefaultCursor());
            }
        });
 
        TitledBorder blockSizeBorder = BorderFactory.createTitledBorder("Max zHL Read Block Size");
        JPanel blockSizePanel = new JPanel();
        blockSizePanel.setOpaque(false);
        blockSizePanel.setBorder(blockSizeBorder);
        blockSizePanel.setLayout(new GridBagLayout());

        // Add all of the components in a verticle line down the left side of the Panel
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridy = 0;
        gbc.gridx = 0;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(10, 0, 0, 0);
        blockSizePanel.add(block4KB, gbc);
        gbc.gridy++;
        blockSizePanel.add(block16KB, gbc);
        gbc.gridy++;
        gbc.gridwidth = 1;
        blockSizePanel.add(blockCB, gbc);
        gbc.gridx = GridBagConstraints.RELATIVE;
        blockSizePanel.add(blockTF, gbc);
        blockSizePanel.add(Box.createRigidArea(new Dimension(25, 0)));
        
        blockSizePanel.setVisible(true);
        return blockSizePanel;
    } // End: makeBlockSizePanel
    
    /**
     * Confirmation dialog for the block size.  If successful, the model will be updated
     * @param bString from the block size TextField
     */
    private void verifyBlockSize(String bString)
    {
        // Trims, parses and range-checks the text. A valid value is stored; otherwise the bounds
        // dialog appears and focus returns to the field. For example "8192" is stored, while
        // "40000" and "8K" both fail and leave the model unchanged.
        try
        {
            long value = Long.parseLong(bString.trim());
            if (value >= BLOCK_SIZE_MIN && value <= BLOCK_SIZE_MAX) model.setMaxBlockSize(value);
            else {
                JOptionPane.showMessageDialog(window, "Input needs to be between " + Long.toString(BLOCK_SIZE_MIN) + " and " + Long.toString(BLOCK_SIZE_MAX));
                blockTF.requestFocusInWindow();
            }
        }
        catch (NumberFormatException e) {
            JOptionPane.showMessageDialog(window, "Input needs to be between " + Long.toString(BLOCK_SIZE_MIN) + " and " + Long.toString(BLOCK_SIZE_MAX));
            blockTF.requestFocusInWindow();
        }
    }
    
    /**
     * Updates the HyperLink Model with the mask lists and the selected service classes
     */
    @SuppressWarnings("unchecked")
    protected void updateModel() {
        // Check to see if you can get the values of the MaskLists. If there is a problem then bypass that mask.
        DefaultListModel<String> dlm = null;
        // Copies the job, DSN include and DSN exclude lists into new ArrayLists in display order,
        // sends the current service class selection, and then asks the window to refresh. Whole
        // lists are sent, so order changes caused by modify reach the model, and the null checks
        // let this run before every list has been built.
        if (jobList != null) dlm = (DefaultListModel<String>)jobList.getModel();

        // Update the model with the selected job mask information
        ArrayList<String> jobs = new ArrayList<String>();
        for (int i=0; i<(dlm == null ? 0 : dlm.getSize()); i++) jobs.add(dlm.elementAt(i));
        model.setJobs(jobs);

        // If scfList has not been built, null is sent to the model instead of an empty list.
        model.setSelectedServClasses((scfList == null ? null : scfList.getSelectedValuesList()));
        if (dsnIncList != null) dlm = (DefaultListModel<String>)dsnIncList.getModel();

        List<String> dsnInc = new ArrayList<String>();
        for (int i=0; i<(dlm == null ? 0 : dlm.getSize()); i++) dsnInc.add(dlm.elementAt(i));
        model.setDsnInc(dsnInc);
        if (dsnExcList != null) dlm = (DefaultListModel<String>)dsnExcList.getModel();

        List<String> dsnExc = new ArrayList<String>();
        for (int i=0; i<(dlm == null ? 0 : dlm.getSize()); i++) dsnExc.add(dlm.elementAt(i));
        model.setDsnExc(dsnExc);
        
        window.updateModel();
    } // End: updateModel

    /**
     * Returns the labels of the visible, selected data set type boxes with "Show " removed, so
     * "Show KSDS index" becomes "KSDS index". The order follows the HashSet and is not stable
     * between runs, and hidden boxes are left out even when they are selected.
     */
    String[] getSelectedCBNames() {
        return chkBSet.stream().filter(Component::isVisible).
                filter(AbstractButton::isSelected).map(AbstractButton::getText).
                map(s -> s.replace("Show ", "")).toArray(String[]::new);
    }
    
    
    
    /**
     * Runs on the calling thread, unlike most of the other refresh methods, which defer with
     * invokeLater. Because setSelected fires no action event, these boxes do not write back to the
     * model.
     */
    private void updateHyperLinkTypePanel() {
        Set<HyperLinkType.Type> types = model.getHyperLinkType();
        this.showHlReadChkB.setSelected(types.contains(HyperLinkType.Type.READ));
        this.showHlWriteChkB.setSelected(types.contains(HyperLinkType.Type.WRITE));
    }
    
    /**
     * Reads the model inside the deferred task, so it shows the values current when the task runs
     * rather than those carried by the triggering event.
     */
    private void updateHyperLinkActivePanel() {
        SwingUtilities.invokeLater(() -> {
            Set<String> value = model.getHyperLinkActive();
            this.showHlNoChkB.setSelected(value.contains("No"));
            this.showHlMixedChkB.setSelected(value.contains("Mixed"));
            this.showHlYesChkB.setSelected(value.contains("Yes"));
        });
    }

    /**
     * Sets the visibility and selection of all nine boxes from the model and then rebuilds the
     * grid, so newly hidden boxes leave it and newly shown ones join it in the fixed order.
     */
    private void updateDSTypePanel() {
        Set<Raw426Rec.DSType> dataPresent = model.getDataPresent();
        this.showPhysSeqChkB.setVisible(dataPresent.contains(Raw426Rec.DSType.PHYS_SEQ));
        this.showExtPhysSeqChkB.setVisible(dataPresent.contains(Raw426Rec.DSType.EXT_PHYS_SEQ));
        this.showKSDSiChkB.setVisible(dataPresent.contains(Raw426Rec.DSType.KSDS_INDEX));
        this.showKSDSdChkB.setVisible(dataPresent.contains(Raw426Rec.DSType.KSDS_DATA));
        this.showVarRRDSiChkB.setVisible(dataPresent.contains(Raw426Rec.DSType.VAR_RRDS_INDEX));
        this.showVarRRDSdChkB.setVisible(dataPresent.contains(Raw426Rec.DSType.VAR_RRDS_DATA));
        this.showFixedRRDSChkB.setVisible(dataPresent.contains(Raw426Rec.DSType.FIXED_RRDS));
        this.showESDSChkB.setVisible(dataPresent.contains(Raw426Rec.DSType.ESDS));
        this.showLinearChkB.setVisible(dataPresent.contains(Raw426Rec.DSType.LINEAR));

        Set<Raw426Rec.DSType> processThisType = model.getProcessThisType();
        this.showPhysSeqChkB.setSelected(processThisType.contains(Raw426Rec.DSType.PHYS_SEQ));
        this.showExtPhysSeqChkB.setSelected(processThisType.contains(Raw426Rec.DSType.EXT_PHYS_SEQ));
        this.showKSDSiChkB.setSelected(processThisType.contains(Raw426Rec.DSType.KSDS_INDEX));
        this.showKSDSdChkB.setSelected(processThisType.contains(Raw426Rec.DSType.KSDS_DATA));
        this.showVarRRDSiChkB.setSelected(processThisType.contains(Raw426Rec.DSType.VAR_RRDS_INDEX));
        this.showVarRRDSdChkB.setSelected(processThisType.contains(Raw426Rec.DSType.VAR_RRDS_DATA));
        this.showFixedRRDSChkB.setSelected(processThisType.contains(Raw426Rec.DSType.FIXED_RRDS));
        this.showESDSChkB.setSelected(processThisType.contains(Raw426Rec.DSType.ESDS));
        this.showLinearChkB.setSelected(processThisType.contains(Raw426Rec.DSType.LINEAR));
        
        placeItemsInDSTypePanel();
    }

    /**
     * Replaces the include list with the model's values and queues a toggle sync; a null list is
     * ignored. When the sync runs its state matches the list, so the item listener only relabels
     * the toggle.
     */
    private void updateDSNIncludePanel(List<?> newModelVal) {
        if (newModelVal != null){
            ((DefaultListModel<?>)dsnIncList.getModel()).clear();
            List<?> dsnIncludes = newModelVal;
            for (Object s : dsnIncludes) {
                ((DefaultListModel<String>)dsnIncList.getModel()).addElement((String)s);
            }
            SwingUtilities.invokeLater(()->dsnIncludeToggle.setSelected(dsnIncludes.contains("*")));
        }
    }
    
    /**
     * Because aggMaskToggle uses an ItemListener, a state change here runs that listener, which
     * stores the same value in the model and calls updateModel.
     */
    private void updateAggMaskToggle(boolean newVal) {
        aggMaskToggle.setSelected(newVal);
    }
    
    /**
     * Replaces the exclude list synchronously with the model's values; a null list is ignored.
     */
    private void updateDSNExcludePanel(List<?> newModelVal) {
        if (newModelVal != null){
            ((DefaultListModel<?>)dsnExcList.getModel()).clear();
            List<?> dsnExcludes = newModelVal;
            for (Object s : dsnExcludes) {
                ((DefaultListModel<String>)dsnExcList.getModel()).addElement((String)s);
            }
        }

    }
    
    /**
     * Maps the model's values to row indices of the fixed service class list, dropping values the
     * list does not contain. With rows [A, B, C] and model [C, X], the selection becomes [2]. The
     * deferred setSelectedIndices fires a selection event, which runs updateModel and sends the
     * resulting selection back to the model.
     */
    private void updateServiceClassPanel(List<?> newModelVal) {
        if (newModelVal != null){
            List<?> modelList = newModelVal;
            List<Integer> indiciesList = new ArrayList<>();
            // contains scans the model list for each row, so the cost is rows times model values.
            for (int i=0; i<scfList.getModel().getSize(); i++)if (modelList.contains(scfList.getModel().getElementAt(i))) indiciesList.add(i);
            int[] indicies = indiciesList.stream().mapToInt(Integer::intValue).toArray();
            SwingUtilities.invokeLater(()->scfList.setSelectedIndices(indicies));
        }
    }

    /**
     * Replaces the job list synchronously with the model's values; a null list is ignored.
     */
    private void updateJobPanel(List<?> newModelVal) {
        if (newModelVal != null){
            ((DefaultListModel<?>)jobList.getModel()).clear();
            List<?> jobs = newModelVal;
            for (Object s : jobs) {
                ((DefaultListModel<String>)jobList.getModel()).addElement((String)s);
            }
        }
    }

    /**
     * Chooses the radio by exact value, as makeDispatchPanel does. An out-of-range value leaves
     * the controls unchanged and only prints a message. setSelected writes nothing back, and the
     * custom text is set here without the leading spaces used at build time.
     */
    private void updateDispatchPanel(double newDispatchTime) {
        SwingUtilities.invokeLater( () -> {
            if (newDispatchTime == 0.1) dispatchSB.setSelected(true);
            else if (newDispatchTime == 0.2) dispatchMB.setSelected(true);
            else if (newDispatchTime == 0.3) dispatchLB.setSelected(true);
            else if (newDispatchTime >= DISP_MIN && newDispatchTime <= DISP_MAX){
                dispatchTF.setText(CDouble.toString(newDispatchTime, 3));
                dispatchCB.setSelected(true);
            }
            else System.out.println("Got an invalid dispatch time value from XML. How did this happen??");
        });
    }
    
    /**
     * Mirrors updateDispatchPanel for block sizes. An out-of-range value is logged and the
     * controls stay as they were.
     */
    private void updateBlockSizePanel(long newMaxBlockSize) {
        SwingUtilities.invokeLater( () -> {
            if (newMaxBlockSize == 4096l) block4KB.setSelected(true);
            else if (newMaxBlockSize == 16384l) block16KB.setSelected(true);
            else if (newMaxBlockSize >= BLOCK_SIZE_MIN && newMaxBlockSize <= BLOCK_SIZE_MAX){
                blockTF.setText(Long.toString(newMaxBlockSize));
                blockCB.setSelected(true);
            }
            else System.err.println("Got an invalid HyperLink Block Size value from XML. How did this happen??");
        });
    }
    
    /**
     * Selects the generation radio, then enables the block controls and the Re-model box only when
     * G10 is selected. Unlike the radio listeners, it leaves the model's max block size alone. A
     * generation other than G9 or G10 leaves the radios unchanged and is logged.
     */
    private void updateHLGeneration(Generation generation) {
        SwingUtilities.invokeLater( () -> {
            if (Generation.G9 == generation) ds8900B.setSelected(true);
            else if (Generation.G10 == generation) ds8000G10B.setSelected(true);
            else System.err.println("HyperLinkFilters doesn't have Generation defined: " + generation.toString());
            java.util.Enumeration<AbstractButton> blockE = blockBG.getElements();
            while (blockE.hasMoreElements()) {
                AbstractButton b = blockE.nextElement();
                b.setEnabled(ds8000G10B.isSelected());
                b.setToolTipText(b.isEnabled() ? null : BLKSIZE_DISABLED_TOOLTIP);
                // This sits inside the loop, so it is set once per button, always to the same
                // value.
                blockTF.setEnabled(ds8000G10B.isSelected());
            }
            enableModelActiveCB.setEnabled(ds8000G10B.isSelected());
            enableModelActiveCB.setToolTipText(enableModelActiveCB.isEnabled() ? MODEL_ACTIVE_CHKBOX_TOOLTIPS[1] : MODEL_ACTIVE_CHKBOX_TOOLTIPS[0]);
        });
    }
    
    /**
     * Because invokeLater runs the task on the event dispatch thread, the printed flag is true.
     * setSelected fires no action event, so the model's flag is not written back.
     */
    private void updateHLModelActive(boolean b) {
        SwingUtilities.invokeLater( () -> {
            System.out.println("updateHLActive on evt: "+SwingUtilities.isEventDispatchThread());
            this.enableModelActiveCB.setSelected(b);
        });
    }
    
    /**
     * Selects the matching key radio. No action event fires, so window.updateModel is not called
     * from here.
     */
    private void updateShowKeyOnlyPanel(State ks) {
        SwingUtilities.invokeLater( () -> {
            if (ks == State.ALL) this.showAllK.setSelected(true);
            else if (ks == State.KEY_ONLY) this.showKeyOnly.setSelected(true);
            else if (ks == State.NO_KEY) this.showNoKey.setSelected(true);
            else System.err.println("TopDS can't refresh KeyOnly value of: " + ks.toString());
        });
    }

    /**
     * Dispatches on the event's property name, matched as literal strings. Each branch compares
     * the new value with what the widgets currently show and refreshes only on a mismatch, so a
     * change that began in this panel, which the widgets already reflect, is not redrawn. Graph
     * Key, Model Update and Key Data Sets are ignored, and any other unknown name is printed.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if( evt.getPropertyName() == null) {
            System.out.println("Hyperlink Null PropertyChangeEvent Received");
        } else if (evt.getPropertyName().equals("HyperLink Type")) {
            System.out.println("Hyperlink Received Property Change for HyperLinkType Old Value: " + evt.getOldValue().toString() + " New Value: " + evt.getNewValue().toString());
            // Compare the old and new values to see if you want to do anything
            boolean needRefresh = false;
            Set<?> newVal = (Set<?>)evt.getNewValue();
            // The new value is treated as a Set, and any box whose selection differs from the
            // set's membership triggers a refresh.
            if (showHlReadChkB != null && showHlReadChkB.isSelected() != newVal.contains(HyperLinkType.Type.READ)) needRefresh = true;
            if (showHlWriteChkB != null && showHlWriteChkB.isSelected() != newVal.contains(HyperLinkType.Type.WRITE)) needRefresh = true;
            if (needRefresh) updateHyperLinkTypePanel();
        } else if (evt.getPropertyName().equals("HyperLinkActive")) {
            System.out.println("Hyperlink Received Property Change for HyperLinkActive Old Value: " + evt.getOldValue().toString() + " New Value: " + evt.getNewValue().toString());
            // Compare the old and new values to see if you want to do anything
            boolean needRefresh = false;
            Set<?> newVal = (Set<?>)evt.getNewValue();
            // Uses the same literals the check boxes store; a single mismatch refreshes all three
            // boxes.
            if (showHlNoChkB != null && showHlNoChkB.isSelected() != newVal.contains("No")) needRefresh = true;
            if (showHlMixedChkB != null && showHlMixedChkB.isSelected() != newVal.contains("Mixed")) needRefresh = true;
            if (showHlYesChkB != null && showHlYesChkB.isSelected() != newVal.contains("Yes")) needRefresh = true;
            if (needRefresh) updateHyperLinkActivePanel();
        } else if (evt.getPropertyName().equals("Service Class")) {
            System.out.println("Hyperlink Received Property Change for Service Class Old Value: " + evt.getOldValue().toString() + " New Value: " + evt.getNewValue().toString());
            // List.equals is order-sensitive, so the same classes in a different order also cause
            // a refresh, which reselects them in the list's own row order.
            if(!(scfList.getSelectedValuesList()).equals((List<?>)evt.getNewValue())) updateServiceClassPanel((List<?>)evt.getNewValue());
        } else if (evt.getPropertyName().equals("DSN Include")) {
            System.out.println("Hyperlink Received Property Change for DSN Include Mask Old Value: " + evt.getOldValue().toString() + " New Value: " + evt.getNewValue().toString());
            Object[] currentValues = ((DefaultListModel<String>)dsnIncList.getModel()).toArray();
            // The list model is copied into a String list so that List.equals can compare it with
            // the event's list element by element. For example, a current [A, B] against a new [A,
            // B] is skipped, while [B, A] triggers a refresh.
            List<String> currentList = Arrays.asList(Arrays.stream(currentValues).toArray(String[]::new));
            if(!currentList.equals((List<?>)evt.getNewValue())) updateDSNIncludePanel((List<?>)evt.getNewValue());
        } else if (evt.getPropertyName().equals("DSN Exclude")) {
            System.out.println("Hyperlink Received Property Change for DSN Exclude Mask Old Value: " + evt.getOldValue().toString() + " New Value: " + evt.getNewValue().toString());
            Object[] currentValues = ((DefaultListModel<String>)dsnExcList.getModel()).toArray();
            List<String> currentList = Arrays.asList(Arrays.stream(currentValues).toArray(String[]::new));
            if(!currentList.equals((List<?>)evt.getNewValue())) updateDSNExcludePanel((List<?>)evt.getNewValue());
        } else if (evt.getPropertyName().equals("Job Include")) {
            System.out.println("Hyperlink Received Property Change for Job Name Include Mask Old Value: " + evt.getOldValue().toString() + " New Value: " + evt.getNewValue().toString());
            Object[] currentValues = ((DefaultListModel<String>)jobList.getModel()).toArray();
            List<String> currentList = Arrays.asList(Arrays.stream(currentValues).toArray(String[]::new));
            if(!currentList.equals((List<?>)evt.getNewValue())) updateJobPanel((List<?>)evt.getNewValue());
        } else if (evt.getPropertyName().equals("Process This Type")) {                   
            System.out.println("Hyperlink Received Property Change for Process This Type Old Value: " + evt.getOldValue().toString() + " New Value: " + evt.getNewValue().toString());
            // Compare the old and new values to see if you want to do anything
            boolean needRefresh = false;
            Set<?> newVal = (Set<?>)evt.getNewValue();
            // Any single mismatch refreshes the whole data set type panel, including visibility
            // and layout.
            if (showPhysSeqChkB != null && showPhysSeqChkB.isSelected() != newVal.contains(Raw426Rec.DSType.PHYS_SEQ)) needRefresh = true;
            if (showExtPhysSeqChkB != null && showExtPhysSeqChkB.isSelected() != newVal.contains(Raw426Rec.DSType.EXT_PHYS_SEQ)) needRefresh = true;
            if (showKSDSiChkB != null && showKSDSiChkB.isSelected() != newVal.contains(Raw426Rec.DSType.KSDS_INDEX)) needRefresh = true;
            if (showKSDSdChkB != null && showKSDSdChkB.isSelected() != newVal.contains(Raw426Rec.DSType.KSDS_DATA)) needRefresh = true;
            if (showVarRRDSiChkB != null && showVarRRDSiChkB.isSelected() != newVal.contains(Raw426Rec.DSType.VAR_RRDS_INDEX)) needRefresh = true;
            if (showVarRRDSdChkB != null && showVarRRDSdChkB.isSelected() != newVal.contains(Raw426Rec.DSType.VAR_RRDS_DATA)) needRefresh = true;
            if (showFixedRRDSChkB != null && showFixedRRDSChkB.isSelected() != newVal.contains(Raw426Rec.DSType.FIXED_RRDS)) needRefresh = true;
            if (showESDSChkB != null && showESDSChkB.isSelected() != newVal.contains(Raw426Rec.DSType.ESDS)) needRefresh = true;
            if (showLinearChkB != null && showLinearChkB.isSelected() != newVal.contains(Raw426Rec.DSType.LINEAR)) needRefresh = true;
            if (needRefresh) updateDSTypePanel();
        } else if (evt.getPropertyName().equals("Re-Dispatch")) {
            System.out.println("Hyperlink Received Property Change for Re-Dispatch Estimate Old Value: " + evt.getOldValue().toString() + " New Value: " + evt.getNewValue().toString());
            // Compare the old and new values to see if you want to do anything
            double newDispatchTime = (Double)evt.getNewValue();
            // 0.0 remains the comparison value when no radio is selected or the custom text does
            // not parse, so a model value of 0.0 then causes no refresh. For example, with Medium
            // selected and the model reporting 0.25, 0.2 differs from 0.25, and the custom field
            // and radio are updated.
            double selectedDispatchTime = 0.0;
            if (dispatchSB.isSelected()) selectedDispatchTime = 0.1;
            else if (dispatchMB.isSelected()) selectedDispatchTime = 0.2;
            else if (dispatchLB.isSelected()) selectedDispatchTime = 0.3;
            else if (dispatchCB.isSelected()){
                try {
                    selectedDispatchTime = Double.parseDouble(dispatchTF.getText());
                } catch (Exception e) {
                    System.err.println("Hyperlink Cannot parse the custom Re-Dispatch Value in GUI! "
                            + "Will force the GUI to refresh to the Model");
                }
            }
            else System.err.println("Hyperlink Cannot determine Re-Dispatch Estimate GUI selection!"
                    + " Will force the GUI to refresh to the Model");
            if (selectedDispatchTime != newDispatchTime) updateDispatchPanel(newDispatchTime);
        } else if (evt.getPropertyName().equals("Data Present")) {
            System.out.println("Hyperlink Received Property Change for Data Present");
            // Always rebuilds, since visibility is not compared against anything.
            updateDSTypePanel();
        } else if (evt.getPropertyName().equals("HyperLinkBlockSize")) {
            System.out.println("Hyperlink Received Property Change for Max Block Size Old Value: " + evt.getOldValue().toString() + " New Value: " + evt.getNewValue().toString());
            // Compare the old and new values to see if you want to do anything
            long newBlockSize = (long)evt.getNewValue();
            // 4096 is the fallback comparison value when nothing is selected or the custom text
            // fails to parse.
            long selectedBlockSize = 4096;
            if (block4KB.isSelected()) selectedBlockSize = 4096;
            else if (block16KB.isSelected()) selectedBlockSize = 16384;
            else if (blockCB.isSelected()){
                try {
                    selectedBlockSize = Long.parseLong(blockTF.getText().trim());
                } catch (Exception e) {
                    System.err.println("Hyperlink Cannot parse the custom Block Size value in GUI! Will force the GUI to refresh to the Model");
                }
            }
            else System.err.println("Hyperlink Cannot parse the custom Block Size value in GUI! Will force the GUI to refresh to the Model");
            if (selectedBlockSize != newBlockSize) updateBlockSizePanel(newBlockSize);
        } else if (evt.getPropertyName().equals("HyperLinkGeneration")) {
            System.out.println("Hyperlink Received Property Change for Generation Old Value: " + evt.getOldValue().toString() + " New Value: " + evt.getNewValue().toString());
            // Compare the old and new values to see if you want to do anything
            Generation newGen = (Generation)evt.getNewValue();
            Generation current;
            // When neither radio is selected, the panel counts as G9.
            if (ds8000G10B.isSelected()) current = Generation.G10;
            else current = Generation.G9;
            if (current != newGen) updateHLGeneration(newGen);
        } else if (evt.getPropertyName().equals("HLModelActive")) {
            System.out.println("Hyperlink Received Property Change for Model Active Old Value: " + evt.getOldValue().toString() + " New Value: " + evt.getNewValue().toString());
            // Compare the old and new values to see if you want to do anything
            boolean newVal = (boolean)evt.getNewValue();
            if (enableModelActiveCB.isSelected() != newVal) updateHLModelActive(newVal);
        } else if (evt.getPropertyName().equals("Show Key Only")) {
            System.out.println("HyperLink Received Property Change for Key Only: Old Value: " + evt.getOldValue().toString() + " New Value: " + evt.getNewValue().toString());
            KeyOnly.State newState = (KeyOnly.State) evt.getNewValue();
            KeyOnly.State currentState;
            // When no radio is selected the panel is treated as ALL, so a model change to ALL then
            // causes no refresh.
            if (showAllK.isSelected()) currentState = KeyOnly.State.ALL;
            else if (showKeyOnly.isSelected()) currentState = KeyOnly.State.KEY_ONLY;
            else if (showNoKey.isSelected()) currentState = KeyOnly.State.NO_KEY;
            else{
                System.err.println("HyperLink: Show Key only currentState can't be determined. Setting to ALL by default.");
                currentState = KeyOnly.State.ALL;
            }
            if (currentState != newState) updateShowKeyOnlyPanel(newState);
        } else if (evt.getPropertyName().equals("AggMask")) {
            System.out.println("HyperLink Received Property Change for Aggragate Mask: Old Value: " + evt.getOldValue().toString() + " New Value: " + evt.getNewValue().toString());
            boolean newVal = (boolean)evt.getNewValue();
            // The refresh changes an ItemListener-driven toggle, so it also writes the value back
            // to the model through that listener.
            if (aggMaskToggle.isSelected() != newVal) updateAggMaskToggle(newVal);
        } else if(evt.getPropertyName().equals("Graph Key") 
                || evt.getPropertyName().equals("Model Update") 
                || evt.getPropertyName().equals("Key Data Sets")) {
            // Ignore these property change events.
        } else {
            System.out.println("Hyperlink Unknown PropertyChangeEvent Received: "+evt.getPropertyName());
        }
    }
}
