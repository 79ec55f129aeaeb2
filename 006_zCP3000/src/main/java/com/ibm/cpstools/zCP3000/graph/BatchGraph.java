/*
 * Deprecated window that starts batch graph generation: it lists twelve labelled check boxes, and
 * its OK action hides it, opens a save-options window and then disposes itself. When that options
 * window closes with valid options, a progress monitor is sized from the model's CEC count and a
 * minimum-priority thread runs doBatchGraphs, which builds two graphs per CEC by reflection and
 * saves them into one HTML output. The god and pm fields are set on the event thread in
 * dispSOWindow and then read by the worker, so dispSOWindow must run first; of the boxes, the
 * batch run reads only the first.
 */
package com.ibm.cpstools.zCP3000.graph;

import com.ibm.cpstools.cpsgraphs.GraphOptionsData;
import com.ibm.cpstools.cpsgraphs.GraphOptionsDataGetter;
import com.ibm.cpstools.cpsgraphs.GraphUtil;
import com.ibm.cpstools.cpsgraphs.SaveOptionsWindow;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.data.CEC;
import com.ibm.cpstools.zCP3000.data.CECG;
import com.ibm.cpstools.zCP3000.data.EDF;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.text.DecimalFormat;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;

@Deprecated
public class BatchGraph extends JFrame {

    ResourceBundle labels;

    /**
     * Twelve check boxes created in initialize; the first decides whether the saved output
     * appends.
     */
    JCheckBox[] cb;
    JButton okB;
    JButton escB;
    CConst cc;
    GraphOptionsData god;
    JFrame parent;
    /**
     * Progress monitor created in windowClosed before the worker thread starts, so the worker
     * always finds it set.
     */
    ProgressMonitor pm;

    static final String copyright() {
        return "\n\nLicensed Materials - Property of Example Corp.\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
    }

    /**
     *
     * Constructor
     */
    public BatchGraph(JFrame parent, CConst constants) {
        super(RBMap.getRB("com.ibm.cpstools.zCP3000.graph.graphs").getString("BGTitle"));
        cc = constants;
        this.parent = parent;
        initialize(parent);
    }

    /**
     *
     * This method initializes the components on the window
     */
    private void initialize(JFrame parent) {
        setIconImage(parent.getIconImage());
        labels = RBMap.getRB("com.ibm.cpstools.zCP3000.graph.graphs");
        this.getContentPane().setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        // Column 0 with relative rows stacks every added component below the previous one.
        c.gridy = GridBagConstraints.RELATIVE;
        c.anchor = GridBagConstraints.WEST;
        Insets noInset = new Insets(0, 0, 0, 0);
        Insets indent = new Insets(0, 8, 0, 0);
        JLabel lab = new JLabel(labels.getString("BGText1"));
        lab.setFont(new Font(lab.getFont().getName(), lab.getFont().getStyle(), 6 + lab.getFont().getSize()));
        this.getContentPane().add(lab, c);
        //  12 JCheckBoxes: the first three start selected, 3-9 are indented
        cb = new JCheckBox[12];
        // Formats 1 to 12 as plain integers, giving keys BGCB1 to BGCB12.
        DecimalFormat df = new DecimalFormat("#0");
        for (int i = 0; i < 12; i++) {
            cb[i] = new JCheckBox(labels.getString("BGCB" + df.format(1 + i)));
            if (i < 3)
                cb[i].setSelected(true);
            // Insets are reset on each pass because the constraints object is shared; boxes 3 to 9
            // get an 8-pixel left indent, and box 11 leaves them at zero for the button panel.
            c.insets = noInset;
            if (i > 2 && i < 10)
                c.insets = indent;
            this.getContentPane().add(cb[i], c);
        }

        Action escapeAction = new AbstractAction(labels.getString("BGCancel")) {

            public void actionPerformed(ActionEvent ae) {
                BatchGraph.this.dispose();
            }
        };
        // Escape disposes the dialog from anywhere in the window, and when the cancel button has
        // focus.
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        this.getRootPane().getActionMap().put("escape", escapeAction);

        Action okAction = new AbstractAction(labels.getString("BGOkButton")) {

            public void actionPerformed(ActionEvent e) {
                // dispSOWindow only registers a listener on the options window, so this frame is
                // disposed at once; if the model fails the check there, nothing else happens.
                dispSOWindow();
                BatchGraph.this.dispose();
            }
        };
        okB = new JButton(okAction);
        this.getRootPane().setDefaultButton(okB);
        okB.setMnemonic(labels.getString("BGOkButtonM").charAt(0));

        JPanel bp = new JPanel();
        bp.setLayout(new FlowLayout());
        bp.add(okB);

        escB = new JButton(escapeAction);
        escB.getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
        escB.getActionMap().put("escape", escapeAction);
        bp.add(escB);

        getContentPane().add(bp, c);

        pack();
        setLocationRelativeTo(null);
        setVisible(true);
    }

    protected void dispSOWindow() {
        if (cc.getModel().isPAValid()) {
            // Options of type IA are fetched and their HTML file name is cleared before the
            // save-options window is shown.
            god = GraphOptionsDataGetter.getGraphOptionsData("IA", cc.getApp());
            god.setHtmlFileName(null);
            SaveOptionsWindow aSaveOptionsWindow = new SaveOptionsWindow(god, parent.getGraphicsConfiguration());
            aSaveOptionsWindow.forceNoAppend();
            this.setVisible(false);
            aSaveOptionsWindow.addWindowListener(new WindowAdapter() {

                // Runs once the options window is disposed; invalid options skip generation but
                // still dispose this frame.
                public void windowClosed(WindowEvent e) {
                    if (god.isValid()) {
                        // The monitor's maximum is the CEC count plus 2: for three CECs progress
                        // is 1 here, 2 to 4 in the loop and 5 at the end.
                        int j = EDF.createEDF(cc.getModel()).getSubSegmentList(CEC.class).size() + 2;
                        pm = new ProgressMonitor(parent, labels.getString("BGProg"), "", 0, j);
                        pm.setMillisToPopup(0);
                        pm.setMillisToDecideToPopup(0);
                        pm.setProgress(1);
                        Runnable r = new Runnable() {

                            public void run() {
                                doBatchGraphs();
                            }
                        };
                        // Generation runs off the event thread so the window stays responsive;
                        // updateMonitor queues each progress step back onto the event thread.
                        Thread t = new Thread(r);
                        t.setPriority(Thread.MIN_PRIORITY);
                        t.start();
                    }
                    BatchGraph.this.dispose();
                }
            });
        }
    }

    protected void updateMonitor(final int j) {
        Runnable runUpdate = new Runnable() {

            public void run() {
                pm.setProgress(j);
            }
        };
        SwingUtilities.invokeLater(runUpdate);
    }

    protected void doBatchGraphs() {
        god.setReportTitle(labels.getString("BGRTitle"));
        // Any existing output file is deleted before the first graph is saved.
        File ofile = new File(god.getHtmlFileName());
        if (ofile.exists())
            ofile.delete();
        // Checking the first box turns appending off.
        god.setAppend(!cb[0].isSelected());
        // Starts at 2 because step 1 was set before this thread began.
        int j = 2;
        for (CECG cec : EDF.createEDF(cc.getModel()).getSubSegmentList(CEC.class)) {
            updateMonitor(j++);
            // Each CEC becomes the graph parameter, and the selection window is cleared, before
            // both graph classes are built from cc.
            cc.setGraphParm(cec);
            cc.setGraphSelWindow(null);
            doOneGraph("CEC1000", cc);
            doOneGraph("CEC1001", cc);
            // cancelled: drop the partial output
            if (pm.isCanceled()) {
                // Cancellation is checked only after both graphs of a CEC are saved, and then the
                // whole output file is deleted.
                ofile.delete();
                return;
            }
        }
        updateMonitor(j++);
        pm.close();
    }

    protected void doOneGraph(String className, Object obj) {
        // className must name a class in this package with a public constructor taking a Model and
        // an Object, whose instances are GraphTextWObs; each call here passes cc as the Object.
        String fullClassName = "com.ibm.cpstools.zCP3000.graph." + className;
        ClassLoader loader = ClassLoader.getSystemClassLoader();
        Class[] constClassParm = new Class[2];
        constClassParm[0] = Model.class;
        constClassParm[1] = Object.class;
        Object[] constParm = { cc.getModel(), obj };
        try {
            Class<?> cls = loader.loadClass(fullClassName);
            Constructor<?> cnst = cls.getConstructor(constClassParm);
            Object newGuy = cnst.newInstance(constParm);
            // An instance of another type fails this cast with a ClassCastException, which the
            // catches below do not handle.
            GraphUtil.saveGraph((GraphTextWObs)newGuy, god, labels.getString("batchGraph"));
        } catch (ClassNotFoundException cnfe) {
            // Each reflection failure is rethrown as a CP2KLogicException naming the class; for
            // InvocationTargetException the constructor's own exception is appended too.
            throw new CP2KLogicException("BatchGraph.doOneGraph called with bad parms on " + fullClassName +
                    System.getProperty("line.separator") + cnfe );
        } catch (NoSuchMethodException nsme) {
            throw new CP2KLogicException("BatchGraph.doOneGraph called with bad parms on " + fullClassName +
                    System.getProperty("line.separator") + nsme );
        } catch (InstantiationException ie) {
            throw new CP2KLogicException("BatchGraph.doOneGraph called with bad parms on " + fullClassName +
                    System.getProperty("line.separator") + ie );
        } catch (IllegalAccessException iae) {
            throw new CP2KLogicException("BatchGraph.doOneGraph called with bad parms on " + fullClassName +
                    System.getProperty("line.separator") + iae );
        } catch (InvocationTargetException ite) {
            throw new CP2KLogicException("BatchGraph.doOneGraph called with bad parms on " + fullClassName +
                    System.getProperty("line.separator") + ite +
                    System.getProperty("line.separator") +
                    ite.getTargetException());
        }
    }

}
