/*
 * Shows a modal, scrollable HTML dialog that lists a set of messages, and returns whether the user
 * left its check box unchecked. The messages come first. Then comes a block of standard text
 * chosen by application, which is left out when there is exactly one message, the call is a load
 * and CP2KFrameFileManager.realOld is set. Last comes a closing line that differs for a load and
 * an audit. The call blocks until the dialog closes through the OK button, Escape, the O key or
 * the window's close control.
 */
package com.ibm.cpstools.zCP3000.MainPanel;

import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;

/**
 * This class displays the big error message in a custom dialog which has a
 * scroll bar.
 * 
 */
public class DisplayBigError {

    static final String copyright() {
        return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
    }

    /**
     * Displays an Error Message to be OK'd by the user.
     * 
     * @param array
     *            array containing error messages
     * @param parent
     *            parent JFrame
     * @param load
     *            boolean indicating whether it is the load or an audit
     * @param cc
     *            the CConst object
     * @return true unless the user selected the check box
     */
    public static boolean displayBigError(Set<String> array, JFrame parent,
            boolean load, final CConst cc) {
        // Messages appear in the set's iteration order.
        String[] msg = array.toArray(new String[0]);
        boolean onlyRealOld = msg.length == 1 && load && CP2KFrameFileManager.realOld;
        JEditorPane ep = new JEditorPane();
        ep.setEditable(false);
        // The HTML editor kit makes the pane render the built string as HTML rather than as plain
        // text.
        EditorKit hek = ep.getEditorKitForContentType("text/html");
        ep.setEditorKit(hek);
        Document d = hek.createDefaultDocument();
        ep.setDocument(d);
        StringBuffer sb = new StringBuffer(300);
        sb.append("<html><body>\n");
        for (String s : msg) {
            sb.append(s).append("<br>"); // newline won't do, is not seen as html
        }
        final ResourceBundle labels = RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad");
        if (!onlyRealOld) {
            String[] text = RBMap.getCResArray(labels, 
                    cc.getApp().equals("zBNA") ? "BigzBNA" : "Big");
            for (String s : text) {
                sb.append(s).append("<br>"); // newline won't do, is not seen as html
            }
        }
        // BigFL closes the text for a load and BigAL for an audit.
        sb.append(labels.getString(load ? "BigFL" : "BigAL")).append("<br>");
        sb.append("</body>");
        ep.setText(sb.toString());
        String title = cc.getApp().equals("zBNA") ? "zBNA" : "zCP3000";
        title += " Important Message";
        // The dialog is modal, so setVisible below blocks until the dialog is disposed.
        final JDialog jd = new JDialog(parent, title, true);
        jd.getContentPane().setLayout(new BorderLayout());
        JPanel panel = new JPanel();
        panel.setLayout(new FlowLayout());
        Action okAction = new AbstractAction(labels.getString("BigOkButton")) {
            @Override
            public void actionPerformed(ActionEvent e) {
                jd.dispose();
            }
        };
        final JButton jb = new JButton(okAction);
        // The mnemonic is the first character of the BigOkButtonM text; an empty text throws
        // StringIndexOutOfBoundsException.
        jb.setMnemonic(labels.getString("BigOkButtonM").charAt(0));
        jd.getRootPane().setDefaultButton(jb);
        panel.add(jb);
        final JCheckBox cb = new JCheckBox(labels.getString("BigCheck"));
        cb.setOpaque(false);
        panel.add(Box.createHorizontalStrut(80));
        panel.add(cb);
        // Escape and plain O go into the button's focused input map, so they work only while the
        // button has focus, which windowOpened gives it.
        jb.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                "escape");
        jb.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_O, 0), "escape");
        jb.getActionMap().put("escape", okAction);
        jd.getContentPane().add(panel, BorderLayout.SOUTH);
        JScrollPane sp = new JScrollPane(ep);
        jd.getContentPane().add(sp, BorderLayout.CENTER);
        Dimension sd = Toolkit.getDefaultToolkit().getScreenSize();
        // The top-left corner sits at half the screen width and a tenth of its height, and the
        // size is 9/20 of the width by 2/5 of the height, dividing first: a 1920 by 1080 screen
        // gives (960, 108) and 864 by 432.
        jd.setLocation(sd.width / 2, sd.height / 10);
        jd.setSize(new Dimension(sd.width / 20 * 9, sd.height / 5 * 2));
        jd.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        jd.addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                jb.requestFocus();
            }
        });
        jd.setVisible(true);
        // Read after the modal call returns, however the dialog was closed; a checked box makes
        // the result false.
        return !cb.isSelected();
    }
}
