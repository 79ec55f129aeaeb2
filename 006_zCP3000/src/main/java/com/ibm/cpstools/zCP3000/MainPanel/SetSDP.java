/*
 * Shows a window where the user picks a pool from a combo box and edits that pool's SDP as a
 * percentage, for one CEC, EDF or SYS segment. The constructor reads every pool's value from the
 * segment into origSDP and copies it into currSDP. The combo box and field listeners keep currSDP
 * in step with the field, and enable Apply only while some entry differs from origSDP. Apply
 * writes only the changed pools back through setSDP between the model's startMulti and endMulti
 * undo calls, asks the model to update, then closes the window; Cancel or Escape closes it without
 * writing.
 */
package com.ibm.cpstools.zCP3000.MainPanel;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.data.Base;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.NumberFormatter;

/**
 * Dialog to set SDP
 */
@SuppressWarnings("serial")
public class SetSDP extends JFrame implements PropertyChangeListener, ActionListener {

    static final String copyright() {
        return "\n\nLicensed Materials - Property of Northwind\nPackage: com.ibm.cpstools.utils\n(C) Copyright Northwind Ltd. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Northwind Ltd.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
    } // end copyright

    ResourceBundle labels;
    CConst            cc;
    JComboBox<String> poolCB;
    JFormattedTextField value;
    /**
     * Index of the pool shown in the field. It indexes both SDP arrays and starts at 1 to match
     * the combo box default.
     */
    int currPool;
    /**
     * Values read from the segment when the window opened, one per combo entry; compared with
     * currSDP to find edits.
     */
    double[] origSDP;
    /**
     * Working copy holding the last value entered for each pool, including pools not currently
     * shown.
     */
    double[] currSDP;
    JButton applyB;
    Base base;

    /**
     * Create the Dialog
     * 
     * @param parent Main Panel
     * @param aCc    CConst Object
     * @param base   The CEC, EDF or SYS Segment
     */
    public SetSDP(JFrame parent, CConst aCc, Base base) {
        cc = aCc;

        // Set up labels and title
        labels = RBMap.getRB("com.ibm.cpstools.zCP3000.MainPanel.MainPanel");
        this.setIconImage(cc.getzCP3000Icon());
        this.setTitle(labels.getString("SDPTitle"));
        this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        
        // Must be an EDF, CEC or SYS, otherwise getCurrSDP throws while this constructor fills
        // origSDP.
        this.base = base;

        // Create the components to be positioned
        GridBagConstraints c = new GridBagConstraints();
        // Every component goes in column 0, so the panel stacks them vertically; weighty shares
        // spare height among the rows.
        c.gridx = 0;
        c.weighty = 1.0;
        JLabel text1 = new JLabel(labels.getString("SDPPoolLab"));
        JLabel text2 = new JLabel(labels.getString("SDPLab"));

        // Build JPanel
        JPanel jp = new JPanel();
        jp.setLayout(new GridBagLayout());
        // Labels anchor to the bottom of their cell and inputs to the top, pulling each label
        // against the control below it.
        c.anchor = GridBagConstraints.SOUTH;
        jp.add(text1, c);
        // The SDPType resource array gives the pool names, and its length sets the size of both
        // SDP arrays; selecting index 1 needs at least two entries.
        poolCB = new JComboBox<String>(RBMap.getCResArray(labels, "SDPType"));
        currPool = 1;
        poolCB.setSelectedIndex(1);      // Default
        c.anchor = GridBagConstraints.NORTH;
        jp.add(poolCB, c);
        c.anchor = GridBagConstraints.SOUTH;
        jp.add(text2, c);

        // Set up the formatted text box
        NumberFormat percentEditFormat = NumberFormat.getNumberInstance();
        percentEditFormat.setMinimumFractionDigits(0);
        NumberFormatter percentEditFormatter = new NumberFormatter(
                percentEditFormat) {
            @Override
            public String valueToString(Object o) throws ParseException {
                Number number = (Number) o;
                if (number != null) {
                    // A stored fraction of 0.85 is shown for editing as 85; a null value passes
                    // through unscaled.
                    double d = number.doubleValue() * 100.0;
                    number = Double.valueOf(d);
                }
                return super.valueToString(number);
            }

            @Override
            public Object stringToValue(String s) throws ParseException {
                Number number = (Number) super.stringToValue(s);
                if (number != null) {
                    // Typed 85 becomes the value 0.85, matching what the display formatter shows
                    // as 85%.
                    double d = number.doubleValue() / 100.0;
                    number = Double.valueOf(d);
                }
                return number;
            }
        };
        NumberFormat percentDisplayFormat = NumberFormat.getPercentInstance();
        percentDisplayFormat.setMinimumFractionDigits(0);
        // The factory's default and display formatters use the percent format, and the scaling
        // formatter is used only while the field is being edited.
        value = new JFormattedTextField(
                new DefaultFormatterFactory(new NumberFormatter(
                        percentDisplayFormat), new NumberFormatter(
                        percentDisplayFormat), percentEditFormatter));
        value.setColumns(6);
        c.anchor = GridBagConstraints.NORTH;
        jp.add(value, c);
        origSDP = new double[poolCB.getModel().getSize()];
        for (int i = 0; i < origSDP.length; i++) {
            origSDP[i] = getCurrSDP(cc, i, base);
        }
        currSDP = new double[origSDP.length];
        System.arraycopy(origSDP, 0, currSDP, 0, origSDP.length);
        // No listeners are registered yet, so this initial value does not reach propertyChange or
        // enable Apply.
        value.setValue(origSDP[currPool]);

        // Build the button panel
        JPanel bp = new JPanel();
        bp.setLayout(new FlowLayout(FlowLayout.TRAILING));
        Action cancel = new AbstractAction(labels.getString("cancel")) {
            @Override
            public void actionPerformed(ActionEvent ae) {
                SetSDP.this.dispose();
            }
        };
        JButton cancelB = new JButton(cancel);
        // Escape anywhere in the window runs the same cancel action.
        cancelB.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        cancelB.getActionMap().put("escape", cancel);
        bp.add(cancelB);
        Action apply = new AbstractAction(labels.getString("apply")) {
            @Override
            public void actionPerformed(ActionEvent ae) {
                doApply();
                SetSDP.this.dispose();
            }
        };
        applyB = new JButton(apply);
        // The mnemonic is the first character of the applyM string, so that string must be
        // non-empty.
        applyB.setMnemonic(labels.getString("applyM").charAt(0));
        // Stays disabled until an edit makes some currSDP entry differ from origSDP.
        applyB.setEnabled(false);
        bp.add(applyB);
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.SOUTHEAST;
        jp.add(bp, c);

        // Add panels to dialog
        getContentPane().add(jp);
        cc.getHm().enableHelpOnFrame(
                this.getRootPane(),
                "Saturation_Design_Panel");
        
        // Listeners are attached only after both arrays and the field hold their starting values.
        poolCB.addActionListener(this);
        value.addPropertyChangeListener("value", this);
        pack();
        Dimension d = getSize();
        // The packed size is enlarged by half in each direction with integer division, for example
        // 201x100 becomes 301x150.
        d = new Dimension(d.width * 3 / 2, d.height * 3 / 2);
        setSize(d);
        setLocationRelativeTo(parent);
        setVisible(true);
    } // End Constructor

    /**
     * Set all changed SDP values
     */
    protected void doApply() {
        String undoMsg = labels.getString("SDPUNDO");
        cc.getModel().undo.startMulti();
        for (int i = 0; i < currSDP.length; i++) {
            // Pools left unedited, or edited back to their exact original double, are skipped.
            if (origSDP[i] == currSDP[i]) {
                continue;
            }
            setSDP(cc, base, labels, undoMsg, currSDP[i], i);
        }
        cc.getModel().undo.endMulti(undoMsg);
        // The model is told to update once, after all writes are done.
        cc.getModel().doUpdate(null);
    }

    /**
     * Entry has changed
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // Runs when the field commits a new value and stores it under the pool currently shown.
        currSDP[currPool] = ((Number) value.getValue()).doubleValue();
        setApplyButton();
    }

    // Should the Apply Button be enabled
    private void setApplyButton() {
        // For example, editing pool 0 enables Apply, and changing it back to its original value
        // disables Apply again.
        boolean en = false;
        for (int i = 0; i < currSDP.length; i++)
            if (origSDP[i] != currSDP[i]) {
                en = true;
                break;
            }
        applyB.setEnabled(en);
    }

    /**
     * Remember current pool and display its SDP
     */
    public void actionPerformed(ActionEvent e) {
        // The field still shows the previous pool here, so its value is saved under the old index
        // before currPool changes.
        currSDP[currPool] = ((Number) value.getValue()).doubleValue();
        // currPool is reassigned inside the index, then the field shows that pool's working value.
        // This setValue also fires propertyChange, which stores the same value again under the new
        // index.
        value.setValue(currSDP[currPool = poolCB.getSelectedIndex()]);
        setApplyButton();
    }

    /**
     * Set current Pool's SDP
     * 
     * @param cc      Model Object
     * @param level   Segment Object
     * @param labels  resource bundle
     * @param undoMsg text for the Undo Queue
     * @param sdp     new value for the SDP
     * @param pool    array index for which SDP
     */
    private static void setSDP(CConst cc, Base level, ResourceBundle labels,
            String undoMsg, double sdp, int pool) {
        // EDF and CEC take the pool index. For SYS the pool picks the field, as in getCurrSDP, and
        // the SDPUNDO text is used instead of undoMsg.
        if (level instanceof EDF) {
            ((EDF) level).setSDP(cc, sdp, pool, undoMsg);
        }
        else if (level instanceof CEC) {
            ((CEC) level).setSDP(cc, sdp, pool, undoMsg);
        }
        else if (level instanceof SYS) {
            // For example, the zIIP pool index writes SATZIIP.
            level.setDouble(cc, pool == CEC.SDPPoolzAAP ? "SATZAAP" : pool == CEC.SDPPoolzIIP ? "SATZIIP" : "SAT",
                    sdp, labels.getString("SDPUNDO"));
        }
        else {
        	// A window that opened never reaches this, because getCurrSDP in the constructor
        	// already threw for the same segment.
        	throw new CP2KLogicException("SetSDP.setSDP invalid segment passed in: " + level.getClass());
        }
    }

    /**
     * return the current SDP for the pool
     * 
     * @param cc    Model Object
     * @param pool  array index for which SDP
     * @param level Segment Object
     * @return      SDP value
     */
    private static double getCurrSDP(CConst cc, int pool, Base level) {
        double val;
        if (level instanceof EDF) {
            val = ((EDF) level).getSDP(cc, pool);
        }
        else if (level instanceof CEC) {
            // The third argument is true only when the model reports isB4AValid and this segment
            // is not inB4AMode.
            val = ((CEC) level).getSDP(cc, pool, cc.getModel().isB4AValid() &&
                    !level.inB4AMode());
        }
        else if (level instanceof SYS && pool != CEC.SDPPoolzAAP && pool != CEC.SDPPoolzIIP) {
            val = ((SYS) level).getSDP();
        }
        else if (level instanceof SYS && pool == CEC.SDPPoolzAAP) {
            val = ((SYS) level).getSDPzAAP();
        }
        else if (level instanceof SYS && pool == CEC.SDPPoolzIIP) {
            val = ((SYS) level).getSDPzIIP();
        }
        else {
        	// Thrown for any other segment type, which stops the window from being built.
        	throw new CP2KLogicException("SetSDP.setSDP call with invalid segment: " + level.getClass());
        }

        return val;
    }

} // End class SetSDP
