package com.ibm.cpstools.zpcr.gui;

import com.ibm.cpstools.zpcr.gui.advancedmode.CopyMigrateStudyPartitionsWindow;
import com.ibm.cpstools.zpcr.gui.advancedmode.LoadMigrateStudyPartitionsWindow;
import com.ibm.cpstools.zpcr.loadsave.LoadAdvancedModeStudyToMigrate;
import com.ibm.cpstools.zpcr.loadsave.LoadBasicModeStudy;
import com.ibm.cpstools.zpcr.loadsave.LoadBasicModeStudyToMigrate;
import com.ibm.cpstools.zpcr.loadsave.LoadStudy;
import com.ibm.cpstools.zpcr.loadsave.StudyFiles;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.utils.PrevJFrameCloser;
import com.ibm.cpstools.zpcr.zPCRWindowManager;
import java.awt.Color;
import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

@SuppressWarnings("serial")
public class DetailedLPARConfigurationWindow extends PrevJFrameCloser implements PropertyChangeListener {
    private JPanel statusBarPane;
    private JLabel txtStatusMsg;
    private JTextField efConfigurationDescription;
    private JButton pbSpecifyHostFromRMF;
    private JButton pbSpecifyHostFromEDF;
    private JButton pbSpecifyHostFromStudy;
    private JButton pbSummary;
    private JButton pbCopyFromStudy;
    private JButton pbCopyFromRMF;
    private JButton pbCopyFromEDF;
    private JButton pbDetailReport;
    /**
     * One listener is shared by all the file buttons and is removed from the specify-host buttons
     * once they are disabled.
     */
    private OurMouseListener ml;
    /**
     * Drop targets for the specify-host buttons, deactivated together with their buttons.
     */
    private DropTarget rmfSHDT;
    private DropTarget edfSHDT;
    private DropTarget studySHDT;
    private LPARConfig lpConfig;
    private DetailedLPARConfigurationTableModel detailLPAR;
    private LPARConfigurations lpConfigurations;
    /**
     * Key under which the window manager tracks the window currently shown for this configuration.
     */
    private String configurationKey;
    private StudyFiles sf;
    /**
     * Path of the most recently dropped study file, kept as the filename once a load succeeds.
     */
    private String studyFile;
    private boolean advancedModeStudyFile;

    class OurMouseListener implements MouseListener {
        public void mouseClicked(MouseEvent me) {
        }

        public void mousePressed(MouseEvent me) {
        }

        public void mouseReleased(MouseEvent me) {
        }

        public void mouseEntered(MouseEvent me) {
            // The cast means this listener may only be attached to JButtons.
            JButton source = (JButton)me.getSource();
            if (source.equals(pbSpecifyHostFromStudy))
                txtStatusMsg.setText("<html><font style=BACKGROUND-COLOR:#0000FF color=white>&#8194;You may drag and drop a zPCR study file icon on this button to load configuration information</font></html>");
            else if (source.equals(pbSpecifyHostFromRMF))
                txtStatusMsg.setText("<html><font style=BACKGROUND-COLOR:#0000FF color=white>&#8194;You may drag and drop an RMF file icon on this button to load configuration information</font></html>");
            else if (source.equals(pbSpecifyHostFromEDF))
                txtStatusMsg.setText("<html><font style=BACKGROUND-COLOR:#0000FF color=white>&#8194;You may drag and drop an EDF file icon on this button to load configuration information</font></html>");
            else if (source.equals(pbCopyFromStudy))
                txtStatusMsg.setText("<html><font style=BACKGROUND-COLOR:#0000FF color=white>&#8194;You may drag and drop a zPCR study file icon on this button to copy partitions</font></html>");
            else if (source.equals(pbCopyFromRMF))
                txtStatusMsg.setText("<html><font style=BACKGROUND-COLOR:#0000FF color=white>&#8194;You may drag and drop an RMF file icon on this button to copy partitions</font></html>");
            else if (source.equals(pbCopyFromEDF))
                txtStatusMsg.setText("<html><font style=BACKGROUND-COLOR:#0000FF color=white>&#8194;You may drag and drop an EDF file icon on this button to copy partitions</font></html>");
        }

        public void mouseExited(MouseEvent me) {
            statusBarPane.setBackground(Color.white);
            // A single space rather than empty text keeps the status label from collapsing.
            txtStatusMsg.setText(" ");
        }
    }

    class EntryFieldListener extends FocusAdapter {
        public void focusGained(FocusEvent e) {
            JTextField source = (JTextField) e.getSource();
            // Selecting everything on entry lets typing replace the old value.
            source.selectAll();
            source.setForeground(Color.black);
        }

        public void focusLost(FocusEvent e) {
            JTextField source = (JTextField) e.getSource();
            source.selectAll();
            if (source == efConfigurationDescription) {
                // selectAll makes getSelectedText return the whole text, or null when the field is
                // empty. Up to 120 characters is accepted. For example, 121 characters is still
                // stored but the field is marked red.
                if (source.getSelectedText() != null && source.getSelectedText().length() <= 120) {
                    lpConfig.setConfigurationDescription(source.getText());
                    source.setBackground(Color.white);
                    source.setForeground(Color.black);
                } else if (source.getSelectedText() != null) {  // The text is too long.
                    // Overlong text is still saved to the configuration; only the error dialog and
                    // the red background flag it.
                    lpConfig.setConfigurationDescription(source.getText());
                    displayError(source, "Study name must be less than 121 characters");
                    source.setBackground(Color.red);
                } else {  // The field is empty.
                    // An empty field stores an empty description and shows in the disabled colour
                    // as a placeholder look.
                    lpConfig.setConfigurationDescription("");
                    source.setBackground(Color.white);
                    source.setForeground(source.getDisabledTextColor());
                }
            }
        }
    }

    class EntryKeyListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            JTextField source = (JTextField) e.getSource();
            source.selectAll();
            if (source == efConfigurationDescription) {
                // Enter applies the same 120-character rule as losing focus, so both paths leave
                // the configuration in the same state.
                if (source.getSelectedText() != null && source.getSelectedText().length() <= 120) {
                    lpConfig.setConfigurationDescription(source.getText());
                    source.setBackground(Color.white);
                    source.setForeground(Color.black);
                } else if (source.getSelectedText() != null) {  // The text is too long.
                    lpConfig.setConfigurationDescription(source.getText());
                    displayError(source, "Configuration ID must be less than 121 characters");
                    source.setBackground(Color.red);
                } else {  // The field is empty.
                    lpConfig.setConfigurationDescription("");
                    source.setBackground(Color.white);
                    source.setForeground(source.getDisabledTextColor());
                }
            }
        }
    }

    /**
     * Renders list entries through the default renderer, centred.
     */
    class CenterAlignedListCell extends DefaultListCellRenderer {
        public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
                boolean cellHasFocus) {
            JLabel cell = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            cell.setHorizontalAlignment(SwingConstants.CENTER);

            return cell;
        }
    }

    /**
     * Handles zPCR study files dropped on the study buttons; only the drop itself is acted on.
     */
    class StudyFileDropTargetListener implements DropTargetListener {

        public void dragEnter(DropTargetDragEvent de) {
        }

        public void dragExit(DropTargetEvent de) {
        }

        public void dropActionChanged(DropTargetDragEvent de) {
        }

        public void dragOver(DropTargetDragEvent de) {
        }

        public void drop(DropTargetDropEvent event) {
            try {
                // Get the transfer which can provide the dropped item
                // data
                Transferable transferable = event.getTransferable();

                // Process the received data
                if (transferable.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                    // The drop must be accepted before getTransferData, or the data cannot be
                    // read.
                    event.acceptDrop(DnDConstants.ACTION_COPY);
                    @SuppressWarnings("unchecked")
                    java.util.List<File> fileList = (java.util.List<File>) transferable
                    .getTransferData(DataFlavor.javaFileListFlavor);

                    for (File file: fileList) {
                        // Only paths ending in "zpcr" (any case) are accepted; other files get a
                        // message and the loop moves on to the next dropped file.
                        if (!file.getPath().toLowerCase().endsWith("zpcr")) {
                            JOptionPane.showMessageDialog(DetailedLPARConfigurationWindow.this, "Unsupported file type. You can only \"Drag\" zPCR study files.");
                        } else {
                            studyFile = file.getPath();
                            advancedModeStudyFile = sf.advancedModeStudyFile(studyFile);

                            // An invalid configuration has no host yet, so the study specifies it;
                            // a valid one keeps its host and the study only supplies partitions to
                            // copy.
                            if (!lpConfig.isValid()) {
                                try {
                                    if (advancedModeStudyFile) {
                                        LoadStudy ls = new LoadAdvancedModeStudyToMigrate(study, lpConfig, DetailedLPARConfigurationWindow.this, studyFile);
                                        if (!ls.errorOccured()) {
                                            LoadMigrateStudyPartitionsWindow lsw = new LoadMigrateStudyPartitionsWindow(study, lpConfig, (LoadAdvancedModeStudyToMigrate) ls);
                                            // The migrate window becomes the current window for
                                            // this configuration key, and this window and the
                                            // control window are put aside until it closes.
                                            zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, lsw);
                                            lpConfigurations.enableLPARConfigurationControlWindow(false);
                                            DetailedLPARConfigurationWindow.this.setVisible(false);

                                            // The advanced-mode load finishes in another window,
                                            // so all updates here wait for windowClosed.
                                            lsw.addWindowListener(new WindowAdapter() {
                                                public void windowClosed(WindowEvent e) {
                                                    lpConfigurations.enableLPARConfigurationControlWindow(true);
                                                    // If the user closed the migrate window without
                                                    // loading, the configuration stays invalid and only
                                                    // the window state is restored.
                                                    if (lpConfig.isValid()) {
                                                        detailLPAR.refreshViews();

                                                        if (lpConfig.getPartitionsDefined() > 0) {
                                                            pbDetailReport.setEnabled(true);
                                                            pbDetailReport.setToolTipText(null);
                                                            pbSpecifyHostFromStudy.setEnabled(false);
                                                            // Removing the shared listener stops the
                                                            // drag-and-drop hint for a button that no longer
                                                            // works, and deactivating the drop target stops
                                                            // files landing on it. Once partitions exist, the
                                                            // host cannot be specified again.
                                                            pbSpecifyHostFromStudy.removeMouseListener(ml);
                                                            studySHDT.setActive(false);
                                                            pbSpecifyHostFromRMF.setEnabled(false);
                                                            pbSpecifyHostFromRMF.removeMouseListener(ml);
                                                            rmfSHDT.setActive(false);
                                                            pbSpecifyHostFromEDF.setEnabled(false);
                                                            pbSpecifyHostFromEDF.removeMouseListener(ml);
                                                            edfSHDT.setActive(false);
                                                        } 

                                                        if (lpConfig.getIncludedPartitions() > 0) {
                                                            pbSummary.setEnabled(true);
                                                            pbSummary.setToolTipText(null);
                                                        }

                                                        updateEFDescription();
                                                        updateReportButtons();

                                                        // The study counts as loaded and the filename is
                                                        // recorded only after a valid configuration results;
                                                        // setTitleBar reads the new name.
                                                        study.setStudyLoaded(true); // Indicate the study has been loaded.
                                                        sf.setStudyFilename(studyFile);
                                                        setTitleBar();
                                                    }

                                                    // This window is restored as current on every close,
                                                    // whether or not anything was loaded.
                                                    zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, DetailedLPARConfigurationWindow.this);
                                                    setVisible(true);
                                                    toFront();
                                                }
                                            });
                                        }
                                    } else {
                                        // A basic-mode study loads directly into lpConfig, so the
                                        // views are updated at once with no extra window.
                                        LoadStudy ls = new LoadBasicModeStudy(study, lpConfig, DetailedLPARConfigurationWindow.this, studyFile);
                                        if (!ls.errorOccured()) {
                                            if (lpConfig.isValid()) {
                                                detailLPAR.refreshViews();

                                                if (lpConfig.getPartitionsDefined() > 0) {
                                                    pbDetailReport.setEnabled(true);
                                                    pbDetailReport.setToolTipText(null);
                                                    pbSpecifyHostFromStudy.setEnabled(false);
                                                    pbSpecifyHostFromStudy.removeMouseListener(ml);
                                                    studySHDT.setActive(false);
                                                    pbSpecifyHostFromRMF.setEnabled(false);
                                                    pbSpecifyHostFromRMF.removeMouseListener(ml);
                                                    rmfSHDT.setActive(false);
                                                    pbSpecifyHostFromEDF.setEnabled(false);
                                                    pbSpecifyHostFromEDF.removeMouseListener(ml);
                                                    edfSHDT.setActive(false);
                                                } 

                                                if (lpConfig.getIncludedPartitions() > 0) {
                                                    pbSummary.setEnabled(true);
                                                    pbSummary.setToolTipText(null);
                                                }

                                                updateEFDescription();
                                                updateReportButtons();

                                                study.setStudyLoaded(true); // Indicate the study has been loaded.
                                                sf.setStudyFilename(studyFile);
                                                setTitleBar();
                                            }
                                        }
                                    }
                                } catch (Exception ex) {
                                    // Load failures here are only printed; the window keeps its
                                    // previous state.
                                    ex.printStackTrace();
                                }
                            } else {  // The configuration is valid
                                LoadStudy ls;
                                if (sf.advancedModeStudyFile(studyFile))
                                    ls = new LoadAdvancedModeStudyToMigrate(study, lpConfig, DetailedLPARConfigurationWindow.this, studyFile);
                                else
                                    ls = new LoadBasicModeStudyToMigrate(study, lpConfig, DetailedLPARConfigurationWindow.this, studyFile);

                                if (!ls.errorOccured()) {
                                    CopyMigrateStudyPartitionsWindow psw;
                                    // The copy window takes the loader type that matches the
                                    // study's mode, so the cast follows the instanceof test.
                                    if (ls instanceof LoadAdvancedModeStudyToMigrate)
                                        psw = new CopyMigrateStudyPartitionsWindow(study, lpConfig, (LoadAdvancedModeStudyToMigrate) ls);
                                    else
                                        psw = new CopyMigrateStudyPartitionsWindow(study, lpConfig, (LoadBasicModeStudyToMigrate) ls);

                                    zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, psw);
                                    lpConfigurations.enableLPARConfigurationControlWindow(false);
                                    DetailedLPARConfigurationWindow.this.setVisible(false);
                                    psw.addWindowListener(new WindowAdapter() {
                                        public void windowClosed(WindowEvent e) {
                                            // Unlike the load path, this refresh is not
                                            // conditional: the configuration was already valid
                                            // before the copy.
                                            detailLPAR.refreshViews();

                                            if (lpConfig.getPartitionsDefined() > 0) {
                                                pbDetailReport.setEnabled(true);
                                                pbDetailReport.setToolTipText(null);
                                            } 

                                            if (lpConfig.getIncludedPartitions() > 0) {
                                                pbSummary.setEnabled(true);
                                                pbSummary.setToolTipText(null);
                                            }

                                            updateEFDescription();
                                            // Totals are recomputed before the hash comparison so
                                            // that the change check sees the copied partitions.
                                            lpConfig.updateTotals();
                                            lpConfig.checkIfConfigurationChangedUsingHashValues();
                                            updateReportButtons();

                                            zPCRWindowManager.getSingleton().setCurrentLPARConfigurationWindow(configurationKey, DetailedLPARConfigurationWindow.this);
                                            lpConfigurations.enableLPARConfigurationControlWindow(true);
                                            setVisible(true);
                                            toFront();
                                        }
                                    });
                                }
                            }
                        }
                    }
                    // Inform that the drop is complete
                    event.getDropTargetContext().dropComplete(true);
                } else if (transferable.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                    // Text drops are accepted and completed but carry no data this window uses.
                    event.acceptDrop(DnDConstants.ACTION_MOVE);
                    event.getDropTargetContext().dropComplete(true);
                } else { // Reject any other types of drops
                    // Anything that is neither a file list nor text is refused.
                    event.rejectDrop();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
                event.rejectDrop();
            } catch (UnsupportedFlavorException ex) {
                ex.printStackTrace();
                event.rejectDrop();
            }
        }
    }
}
