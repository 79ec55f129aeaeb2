package com.ibm.cpstools.zCP3000.MainPanel;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.data.SYS;
import com.ibm.cpstools.zCP3000.utils.CConst;
import com.ibm.cpstools.zCP3000.utils.ShowBrowser;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.EditorKit;
import javax.swing.text.html.HTMLDocument;

/**
 * The Dialog listing the SYS segments flagged as INVALID, with an option to
 * enter a key that clears the flag.
 */
public class InvalidDialog extends JDialog implements HyperlinkListener, ActionListener {

    static final String copyright() {
        return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
    }

    private JButton okB;
    private JButton keyB;
    private ResourceBundle labels;

    private List<String> sysid;
    private List<String> lpar;
    private EDF edf;

    /**
     * Display Dialog giving some diagnostic data about the <CODE>SYS</CODE>s
     * that appeared invalid
     * 
     * The <CODE>edf</CODE> passed in so can calculate the 'correct' key & then
     * 'fix' the invalid SYS segments, against the sys IDs & LPAR names of
     * those segments
     */
    public InvalidDialog(CConst cc, EDF edf, JFrame parent) {
        // The dialog is modal, so the setVisible(true) at the end blocks until dispose() is
        // called.
        super(parent, true);
        this.edf = edf;

        labels = RBMap.getRB("com.ibm.cpstools.zCP3000.MainPanel.INV1");
        setTitle(labels.getString("INVTitle"));
        sysid = new ArrayList<String>();
        lpar = new ArrayList<String>();
        // sysid and lpar are parallel lists: entry i of each comes from the same INVALID segment.
        // The table rows and getKeys rely on this.
        for (SYS s : edf.getSubSegmentList(SYS.class)) {
            if (s.hasField("INVALID") && s.getBool("INVALID") == true) {
                sysid.add(s.getText("SYSID"));
                lpar.add(s.getLPARName());
            }
        }
        // Start by the main part {Label} a table
        SmartText stx;
        try {
            stx = new SmartText(cc.getLocale(), "com.ibm.cpstools.zCP3000.MainPanel.Invalid.SMT");
            stx.getSection("S1").write();
            SMTable smt = new SMTable(stx, 50);

            smt.tr()
                .thc(labels.getString("INVSYSID"))
                .thc(labels.getString("INVLPAR"))
                .etr();
            for (int i = 0; i < sysid.size(); i++) {
                smt.tr()
                    .tdc(sysid.get(i))
                    .tdc(lpar.get(i))
                    .etr();
            }
            smt.done();
        } catch (SmartTextException smt) {
            // stx is only used after this block; a failure here throws, so it is always assigned
            // when read below.
            throw new CP2KLogicException(smt);
        }
        // read the generated text into a JEditorPane
        JEditorPane ep = new JEditorPane();
        ep.setEditable(false);
        EditorKit hek = ep.getEditorKitForContentType("text/html");
        HTMLDocument epDoc = (HTMLDocument) hek.createDefaultDocument();

        ep.setEditorKit(hek);
        try {
            ep.read(stx.getReader(), epDoc);
        } catch (IOException ioe) {
            throw new CP2KLogicException("InvalidDialog.InvalidDialog JEditorPane.read io exception"
                    + System.getProperty("line.separator") + ioe);
        }
        ep.addHyperlinkListener(this);
        add(ep, BorderLayout.CENTER);

        JPanel bp = new JPanel();
        bp.setLayout(new FlowLayout());
        okB = new JButton(labels.getString("INVOk"));
        okB.addActionListener(this);
        okB.setMnemonic('O');
        bp.add(okB);
        keyB = new JButton(labels.getString("INVKey"));
        keyB.addActionListener(this);
        keyB.setMnemonic('K');
        bp.add(keyB);
        add(bp, BorderLayout.SOUTH);
        setSize(400, 400);
        // A null argument centres the dialog on the screen, not on the parent frame.
        setLocationRelativeTo(null);

        setVisible(true);
    }

    @Override
    public void hyperlinkUpdate(HyperlinkEvent e) {
        if (e.getEventType().equals(HyperlinkEvent.EventType.ACTIVATED)) {
            ShowBrowser.showBrowser(e.getURL());
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource().equals(okB)) {
            dispose();
            return;
        }
        if (e.getSource().equals(keyB)) {
            // get users input, then check against possible keys
            // using the sys and Lpar names as input data
            String key = JOptionPane.showInputDialog(this, labels.getString("INVKeyQ"), labels.getString("INVKeyT"),
                    JOptionPane.QUESTION_MESSAGE);
            // The keys are worked out when the button is pressed, so they use the month at that
            // time, not when the dialog opened.
            String possibleKeys[] = getKeys();
            boolean dismiss = true;
            for (int i = 0; i < possibleKeys.length; i++) {
                // A cancelled input gives a null key, which matches no entry. dismiss then stays
                // true and the dialog closes with nothing changed.
                if (!possibleKeys[i].equals(key)) {
                    continue;
                }
                // now do the 'repair' work, iterate through the SYS
                // entries and remove the INVALID field from the listed ones
                for (SYS s : edf.getSubSegmentList(SYS.class)) {
                    if (s.hasField("INVALID") && s.getBool("INVALID") == true) {
                        // Only SYSIDs collected in the constructor are cleared. A segment flagged
                        // INVALID under any other SYSID keeps its flag and keeps the dialog open.
                        if (sysid.contains(s.getText("SYSID"))) {
                            s.removeField("INVALID");
                        } else {
                            dismiss = false;
                        }
                    }
                }
            }
            if (dismiss) {
                dispose();
            }
        }
    }

    /**
     * Work out the two keys that are accepted, from the sys IDs, LPAR names
     * and the current month, and return them off to be looked at
     */
    private String[] getKeys() {
        int value = 0;

        for (String s : sysid) {
            for (int i = 0; i < s.length(); i++) {
                // The sum of the code points across every SYSID and LPAR name. For example, one
                // SYSID "AB" and one LPAR "C" gives 65+66+67 = 198.
                value += s.codePointAt(i);
            }
        }
        for (String s : lpar) {
            for (int i = 0; i < s.length(); i++) {
                value += s.codePointAt(i);
            }
        }
        // date
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Calendar.MONTH is zero-based, so January is 0.
        int month = cal.get(Calendar.MONTH);
        month += 43;
        String[] rtn = new String[2];
        // With value 198 in January: 198*43 = 8514 for the first key, and 198*44 = 8712 for the
        // second.
        rtn[0] = Long.toString(value * month);
        month = (month == 11 ? 0 : month + 1);
        rtn[1] = Long.toString(value * month);
        return rtn;
    }
}
