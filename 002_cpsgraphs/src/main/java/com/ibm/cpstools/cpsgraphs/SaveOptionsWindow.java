/*
 * Shows a Swing frame where the user picks report output options and the HTML file the report is
 * written to, and stores the choices in a SaveOptionsWindowModel built from the given
 * GraphOptionsData. Each constructor builds, places and shows the whole window through initialize.
 * Checkbox clicks write into the model at once, while the file name and combine number are
 * committed only when OK succeeds. Browse and OK both pass the chosen file through fileOKToUse,
 * which decides between replace and append and may create missing directories; updateFileName then
 * splits the name into the model's path and file name. The remembered last approved file lets a
 * file accepted in the Browse dialog pass OK without a second prompt, and forceNoAppend skips
 * those checks.
 */
package com.ibm.cpstools.cpsgraphs;

import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.FileUtils;
import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.HelpManager;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.Utils;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputVerifier;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.Border;
import javax.swing.filechooser.FileSystemView;

/**
 * Frame for the save options. Because initialize ends by showing it, creating an instance puts it
 * on screen, and both Cancel and Escape dispose it.
 */
public class SaveOptionsWindow extends javax.swing.JFrame {

    private JMenuItem indexHelp;
    private JMenuItem generalHelp;
    private JMenuItem usingHelp;
    private JMenuItem keyBoardHelp;
    private JMenu helpMenu;
    private javax.swing.JPanel jFrameContentPane;
    private javax.swing.JMenuBar saveOptionsWindowJMenuBar;
    private javax.swing.JPanel saveOptionsWindowPane;

    private javax.swing.JPanel statusBarPane;
    private javax.swing.JPanel optionsPanel;
    private javax.swing.JPanel browsePanel;

    private javax.swing.JLabel statusMsg;
    private javax.swing.JPanel buttonPanel;
    private javax.swing.JCheckBox ckbCSV;
    private javax.swing.JCheckBox ckbShowEnterpriseName;
    private javax.swing.JCheckBox ckbIncludePageBreak;
    private javax.swing.JCheckBox ckbIncludeExtendedPageBreak;
    private javax.swing.JCheckBox ckbDisplayDates;
    private javax.swing.JCheckBox ckbYellowRules;
    private javax.swing.JCheckBox ckbGreenRules;
    private javax.swing.JCheckBox ckbSectionTitle;
    private javax.swing.JTextField efHTMLReport;

    private javax.swing.JPanel middlePanel;
    private javax.swing.JButton pbOK;
    private javax.swing.JButton pbCancel;
    private javax.swing.JButton pbBrowse;
    private javax.swing.JPanel overridesPanel;
    private javax.swing.JLabel txtRestOverride;
    private javax.swing.JTextField efRestOverride;
    private javax.swing.JPanel fileNamePanel;
    private javax.swing.JPanel fileTypePanel;

    /**
     * Model that receives every choice made in this window; setValid is called on it only from a
     * successful OK.
     */
    private SaveOptionsWindowModel go;
    /**
     * File chooser, built afresh on each Browse so that its filter, title, directory and selection
     * come from the current state.
     */
    private JFileChooser fc;

    static String copyright() {
        return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.cpsgraphs\n(C) Copyright Example Corp. 2005, 2023. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office.";
    }

    /**
     * One verifier instance serves both entry fields, so the savedColor state below is shared
     * between them.
     */
    private EntryFieldVerifier ev = new EntryFieldVerifier();

    /**
     * When set, Browse accepts any approved file without prompting, and OK only creates a missing
     * parent directory. Neither path then calls go.setAppend from this class.
     */
    private boolean forceNoAppend;
    /**
     * Becomes true on the first call to fileOKToUse and is never reset; the shortcut also needs
     * fileOktoUseFile to match.
     */
    private boolean fileOktoUseBeenCalledOnFile;
    /**
     * Path string of the last file that fileOKToUse accepted. It starts empty and changes only
     * when a file is accepted.
     */
    private String fileOktoUseFile = "";

    /**
     * Resource bundle named "graphic". Every label, title and message in the window is read from
     * it.
     */
    private ResourceBundle gl;
    /**
     * Screen configuration used to center the window; it is null when the one-argument constructor
     * is used.
     */
    private GraphicsConfiguration gc;
    /**
     * Text made from the title resource and the tool name; it fills the placeholder in the dialog
     * titles and messages.
     */
    private String apName;
    private GraphOptionsData god;

    /**
     * Builds the model from the options and loads the bundle before initialize, because initialize
     * reads both and shows the window before returning.
     */
    public SaveOptionsWindow(GraphOptionsData aGo) {
        god = aGo;
        go = new SaveOptionsWindowModel(god);
        gl = RBMap.getRB("graphic");
        initialize();
    }

    /**
     * Same as the other constructor, but the window is centered within the bounds of the given
     * graphics configuration instead of on the default screen.
     */
    public SaveOptionsWindow(GraphOptionsData aGo, GraphicsConfiguration aGc) {
        gc = aGc;
        god = aGo;
        go = new SaveOptionsWindowModel(aGo);
        gl = RBMap.getRB("graphic");
        initialize();
    }

    /**
     * The window is already visible when the constructor returns, so this call only affects later
     * Browse and OK actions.
     */
    public void forceNoAppend() {
        forceNoAppend = true;
    }

    /**
     * Runs the Save dialog until the user picks an acceptable file or cancels. It returns true
     * after a file is stored and false after Cancel; a rejected file reopens the dialog.
     */
    private boolean displaySaveReport() {
        boolean retCode = true;
        boolean displayDialog = true;
        int rc;
        String fileName = efHTMLReport.getText();
        // The "htm" filter is added to the choosable list and also made the active filter, so the
        // dialog opens filtered to it.
        fc = new javax.swing.JFileChooser(FileSystemView.getFileSystemView());
        FilesFilter ff = new FilesFilter("htm");
        fc.addChoosableFileFilter(ff);
        fc.setFileFilter(ff);
        fc.setDialogTitle(MessageFormat.format(
                gl.getString("SOWFFDiaTitle"), apName));
        // Opens in the model's directory with the current text of the entry field preselected.
        fc.setCurrentDirectory(new java.io.File(go.getPath()));
        fc.setSelectedFile(new java.io.File(fileName));
        // Only an accepted file or CANCEL_OPTION clears this flag; any other return from the
        // dialog shows it again.
        while (displayDialog == true) {
            rc = fc.showSaveDialog(this);
            if (rc == JFileChooser.APPROVE_OPTION) {
                File file = fc.getSelectedFile();
                String selFileName = file.getPath();
                // With forceNoAppend the file is taken as is. Otherwise fileOKToUse may prompt,
                // and a false result loops back to the chooser.
                if (forceNoAppend || fileOKToUse(file)) {
                    // Records that the user supplied a graph path, then stores the directory the
                    // chooser ended in.
                    PCRGraphs.setGraphPathSupplied(true);
                    PCRGraphs.storeGraphDirectoryPath(fc.getCurrentDirectory().getAbsolutePath());
                    // The name returned by Utils.validateFileName for this filter, not the raw
                    // selection, is what updateFileName stores and writes back into the entry
                    // field.
                    updateFileName(Utils.validateFileName(ff, selFileName));
                    displayDialog = false;
                }
            } else if (rc == JFileChooser.CANCEL_OPTION) {
                // Cancel leaves the entry field and the model unchanged.
                displayDialog = false;
                retCode = false;
            }
        }
        return retCode;
    }

    /**
     * initialize routes any Throwable here. The trace is printed to standard output and the
     * exception is not rethrown.
     */
    private void handleException(java.lang.Throwable exception) {
        /* Skeleton code for the case in which an exception is not caught */
        System.out.println("--------- UNCAUGHT EXCEPTION ---------");
        exception.printStackTrace(System.out);
    }

    /**
     * Checks whether the given file can be used for the report. If it exists,
     * asks the user whether to replace or append to it; if its directory does
     * not exist, offers to create it.
     *
     * @return true if the file can be used false otherwise
     */
    private boolean fileOKToUse(File file) {
        StringBuffer str = new StringBuffer();
        String fileOk;
        boolean rc = false;
        // A file whose path string equals the last accepted one passes without prompting. For
        // example, after Browse accepts /rep/a.htm with Append, OK on the same text returns true
        // here and the append setting stays as chosen.
        if (fileOktoUseBeenCalledOnFile && file.toString().equals(fileOktoUseFile)) {
            return (true);
        }
        fileOktoUseBeenCalledOnFile = true;
        // FileUtils.validateFileName returns null for an acceptable name; any other value is shown
        // as the error text, and rc stays false.
        fileOk = FileUtils.validateFileName(file);
        if (fileOk != null) {
            JOptionPane.showMessageDialog(this, fileOk, MessageFormat.format(
                    gl.getString("SOWFFDiaTitle"), apName),
                    JOptionPane.ERROR_MESSAGE);
        } else if (file.exists() && file.canWrite()) {
            str.append(MessageFormat.format(
                    gl.getString("SOWRptExist1"), apName));
            str.append("\n");
            str.append(file.getPath());
            str.append("    \n");
            str.append(gl.getString("SOWRptExist2"));
            // The button labels are fixed English strings rather than resources. The option dialog
            // returns their index, or -1 when it is closed.
            Object[] possibles = {"Replace", "Append", "Cancel"};
            int retCode = JOptionPane.showOptionDialog(null,
                    str.toString(),
                    MessageFormat.format(gl.getString("SOWRptExist3"),
                            apName),
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null, possibles, possibles[1]);
            // Index 0 (Replace) overwrites the file. Index 2 or a closed dialog leaves rc false,
            // which rejects the file.
            if (retCode == 0) {
                go.setAppend(false);
                rc = true;
            } else if (retCode == 1) {
                System.out.println("Checking for old HTML Layout");
                /*
                 * If we are appending to an existing file, then make sure it
                 * is not in the old html layout.
                 */
                try (BufferedReader br = new BufferedReader(new FileReader(file))) {
                    String buf;
                    rc = false;
                    buf = "";
                    // If no line matches any case, the loop ends with rc still false and no
                    // message is shown. Both prefix tests are case-sensitive.
                    while ((buf = br.readLine()) != null) {
                        if ((buf.length() != 0)
                                && (buf.charAt(0) == 26)) {
                            break;
                        } else if (buf.trim().startsWith(
                                "<HTML>")) {
                            str = new StringBuffer();
                            str.append(MessageFormat.format(
                                    gl.getString("SOWROMsg1"), apName));
                            str.append(
                                    " ");
                            str.append(file.getPath());
                            str.append("\n");
                            str.append(
                                    gl.getString("SOWROMsg4"));
                            JOptionPane.showMessageDialog(
                                    this, str.toString(), MessageFormat.format(
                                    gl.getString("SOWROMsg3"), apName),
                                    JOptionPane.WARNING_MESSAGE);
                            rc = false;
                        } else if (buf.trim().startsWith(
                                "<!DOCTYPE html>")) {
                            go.setAppend(true);
                            rc = true;
                            break;
                        }
                    }
                } catch (FileNotFoundException fne) {
                    throw new CP2KLogicException(fne);
                } catch (IOException ioe) {
                    throw new CP2KLogicException(ioe);
                }
            }
        } else if (file.exists() && (file.canWrite() == false)) {
            str.append(MessageFormat.format(
                    gl.getString("SOWROMsg1"), apName));
            str.append(
                    " ");

            str.append(file.getPath());

            str.append(" ");
            str.append(
                    gl.getString("SOWROMsg2"));
            JOptionPane.showMessageDialog(
                    this, str.toString(), MessageFormat.format(
                    gl.getString("SOWROMsg3"), apName),
                    JOptionPane.WARNING_MESSAGE);
        } else if (file.exists() == false && file.getParent() != null && isValidPath(file.getParent()) == false) {

            str.append(gl.getString("SOWDIRMsg1"));
            str.append("\"" + file.getParent() + "\"");
            str.append(gl.getString("SOWDIRMsg2"));
            int retCode = JOptionPane.showConfirmDialog(
                    this, str.toString(), "zCP3000 - Report HTML file selection",
                    JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
            if (retCode == JOptionPane.YES_OPTION) {
                // mkdirs creates every missing level of the parent path; its result is not checked
                // before the file is accepted.
                File p = new File(file.getParent());
                p.mkdirs();
                go.setAppend(false);
                rc = true;
            }
        } else {
            go.setAppend(false);
            rc = true;
        }

        // Only accepted files are remembered, so a rejected name is prompted for again next time.
        if (rc) {
            fileOktoUseFile = file.toString();
        }

        return (rc);
    }

    /**
     * Returns true for any existing path, file or directory alike; nothing else is checked.
     */
    public static boolean isValidPath(String pathName) {
        File p = new File(pathName);
        if (p.exists() == true) {
            return true;
        }
        return false;
    }

    /**
     * Dispatches the three buttons by the action commands set on them in initialize.
     */
    class ButtonListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            if (e.getActionCommand().equals("pbOK")) {
                okButtonAction();
            } else if (e.getActionCommand().equals("pbCancel")) {
                // Cancel closes the window without calling go.setValid. Checkbox changes made
                // earlier are already in the model.
                dispose();
            } else if (e.getActionCommand().equals("pbBrowse")) {
                // Browse only updates the entry field and the model's path and name; the window
                // stays open.
                displaySaveReport();
            }
        }

        /**
         * Commits the typed file name and the combine number, marks the model valid and closes the
         * window. Any rejection returns early and leaves the window open.
         */
        private void okButtonAction() {
            // Typed text goes through the same checks as Browse. If Browse already accepted this
            // exact path, the memo in fileOKToUse skips the prompt.
            if (forceNoAppend == false) {
                if (fileOKToUse(new java.io.File(efHTMLReport.getText()))
                        == false) {
                    return;
                }
            } else {
                // With forceNoAppend set, the only step is to create a missing parent directory
                // with mkdir, which makes just that last directory level.
                File file = new java.io.File(efHTMLReport.getText());
                if (!file.exists() && file.getParent() != null && !isValidPath(file.getParent())) {
                    File p = new File(file.getParent());
                    p.mkdir();
                }
            }
            // The raw field text is stored here, unlike Browse, which passes the name through
            // Utils.validateFileName first.
            updateFileName(efHTMLReport.getText());
            // c stays 0 when the override field was never built (the panel belongs to one tool
            // only) or when its text does not parse.
            int c = 0;
            if (efRestOverride != null) {
                try {
                    c = CInteger.toInteger(efRestOverride.getText());
                } catch (ParseException e) {
                }
            }
            // Values that are nonzero and no more than 999 replace the model's combine number. For
            // example, "1200" and unparsable text both leave the model unchanged.
            if (c != 0 && c <= 999) {
                go.setCombineNo(c);
            }
            // setValid is reached only after the file checks pass; dispose follows it.
            go.setValid();
            dispose();
        }
    }

    /**
     * Splits a full name at the last File.separator. For example, with "/" as separator,
     * "/home/r/out" sets path "/home/r" and then file name "/home/r/out.htm". The stored file name
     * keeps its directory part.
     */
    private void updateFileName(String fName) {
        // A name with no separator gets an empty path.
        if (fName.lastIndexOf(File.separator) == -1) {
            go.setPath("");
        } else {
            go.setPath(fName.substring(0,
                    (fName.lastIndexOf(File.separator))));
        }

        // ".htm" is added only when the name contains no dot at all.
        int per = fName.lastIndexOf(".");
        if (per == -1) {
            fName = fName + ".htm";
        }
        go.setHtmlFileName(fName);
        // The field is rewritten only when its text differs from the final name, as happens after
        // an extension is added or after Browse.
        if (!this.efHTMLReport.getText().equals(fName)) {
            this.efHTMLReport.setText(fName);
        }
    }
    /**
     * Selection color the field had before it was marked invalid. It is restored and cleared at
     * the next valid verification.
     */
    Color savedColor = null;

    /**
     * Swing calls verify when focus tries to leave a field, and a false result keeps focus in that
     * field.
     */
    class EntryFieldVerifier extends InputVerifier {

        public boolean verify(JComponent source) {
            boolean valid;
            JTextField field = (JTextField) source;
            valid = false;
            // Selects all the text so that a red, invalid value is highlighted as a whole.
            field.selectAll();
            // The override is valid when it parses and is no more than 999. For example, "1000"
            // turns the field red and holds focus there.
            if (field.equals(efRestOverride)) {
                try {
                    int v = CInteger.toInteger(efRestOverride.getText());
                    if (v <= 999) {
                        valid = true;
                    }
                } catch (ParseException e) {
                }
            } else if (field.equals(efHTMLReport)) {
                valid = true;
            }

            // A valid field gets a white background rather than its earlier one, and its selection
            // color is restored only if one was saved.
            if (valid) {
                field.setBackground(Color.WHITE);
                if (savedColor != null) {
                    field.setSelectionColor(savedColor);
                    savedColor = null;
                }
            } else {
                // The selection color is saved only on the first invalid check, so repeated
                // failures do not save red over the original color.
                if (savedColor == null) {
                    savedColor = field.getSelectionColor();
                }
                field.setBackground(Color.RED);
                field.setSelectionColor(Color.RED);
            }
            return valid;
        }
    }

    /**
     * Copies each checkbox state into the model as soon as it is clicked, so Cancel does not undo
     * these changes. The tool-specific boxes may be null, and equals simply returns false for
     * them.
     */
    class CheckboxListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            JCheckBox checkBox = (JCheckBox) e.getSource();
            if (checkBox.equals(ckbCSV)) {
                go.setCreateCSV(checkBox.isSelected());
            } else if (checkBox.equals(ckbShowEnterpriseName)) {
                go.setShowEnterpriseName(checkBox.isSelected());
            } else if (checkBox.equals(ckbIncludePageBreak)) {
                go.setPageBreakStyle(checkBox.isSelected());
            } else if (checkBox.equals(ckbIncludeExtendedPageBreak)) {
                go.setPageBreakStyleExtended(checkBox.isSelected());
            } else if (checkBox.equals(ckbDisplayDates)) {
                go.setDisplayDate(checkBox.isSelected());
            } else if (checkBox.equals(ckbYellowRules)) {
                go.setYellowRules(checkBox.isSelected());
            } else if (checkBox.equals(ckbGreenRules)) {
                go.setGreenRules(checkBox.isSelected());
            } else if (checkBox.equals(ckbSectionTitle)) {
                go.setSectionEqualsGraph(checkBox.isSelected());
            }

        }

    }

    class MenuItemListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            if (e.getActionCommand().equals("miHelpIndex")) {
            } else if (e.getActionCommand().equals("miGeneralHelp")) {
            } else if (e.getActionCommand().equals("miUsingHelp")) {
            } else if (e.getActionCommand().equals("miKeyboardHelp")) {
            } else if (e.getActionCommand().equals("miCopyToClipboard")) {
            }
        }
    }

    /**
     * Builds the menu bar, status bar, a two-by-two option grid and the button row, then packs,
     * positions and shows the frame before adding the Escape binding, help and the focus listener.
     * Any Throwable is caught and sent to handleException.
     */
    private void initialize() {
        try {
            // trim removes the trailing space when the tool name is empty.
            apName = gl.getString("SOWTitle1") + " " + god.getToolName();
            apName = apName.trim();
            this.setName("SaveOptionsWindow");
            // Closing from the title bar disposes the frame, the same as Cancel and Escape.
            this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
            saveOptionsWindowJMenuBar = new javax.swing.JMenuBar();
            saveOptionsWindowJMenuBar.setName("SaveOptionsWindowJMenuBar");

            helpMenu = new JMenu();
            helpMenu.setName("HelpMenu");
            helpMenu.setText(gl.getString("SOWMH"));

            indexHelp = new JMenuItem();
            indexHelp.setName(
                    "HelpIndexMenuItem");
            indexHelp.setText(gl.getString("SOWMHI"));
            indexHelp.setActionCommand("miIndexHelp");
            indexHelp.addActionListener(new MenuItemListener());
            helpMenu.add(indexHelp);

            generalHelp = new JMenuItem();
            generalHelp.setName("HelpGeneralMenuItem");
            generalHelp.setText(gl.getString("SOWMGH"));
            generalHelp.setActionCommand("miGeneralHelp");
            generalHelp.addActionListener(new MenuItemListener());
            helpMenu.add(generalHelp);

            usingHelp = new JMenuItem();
            usingHelp.setName("UsingHelp");
            usingHelp.setText(gl.getString("SOWMUH"));
            usingHelp.setActionCommand("miUsingHelp");
            usingHelp.addActionListener(new MenuItemListener());
            helpMenu.add(usingHelp);

            keyBoardHelp = new JMenuItem();
            keyBoardHelp.setName("KeyboardHelp");
            keyBoardHelp.setText(gl.getString("SOWMKA"));
            keyBoardHelp.setActionCommand("miKeyboardHelp");
            keyBoardHelp.addActionListener(new MenuItemListener());
            helpMenu.add(keyBoardHelp);
            setJMenuBar(saveOptionsWindowJMenuBar);

            // The title resource is a MessageFormat pattern whose placeholder receives apName.
            setTitle(MessageFormat.format(gl.getString("SOWTitle"), apName)); //$NON-NLS-1$

            jFrameContentPane = new javax.swing.JPanel();
            jFrameContentPane.setName("JFrameContentPane");
            jFrameContentPane.setLayout(new BorderLayout());

            statusBarPane = new javax.swing.JPanel();
            statusBarPane.setName("StatusBarPane");
            statusBarPane.setLayout(new BorderLayout());

            statusMsg = new javax.swing.JLabel();
            statusMsg.setName("StatusMsg");
            statusMsg.setBorder(BorderFactory.createLoweredBevelBorder());
            statusMsg.setForeground(Color.blue);
            statusMsg.setText(gl.getString("SOWOKMsg"));
            statusMsg.setBackground(Color.white);

            statusBarPane.add(statusMsg, "Center");
            statusBarPane.setBackground(Color.white);

            jFrameContentPane.add(statusBarPane, "South");

            saveOptionsWindowPane = new javax.swing.JPanel();
            saveOptionsWindowPane.setName("SaveOptionsWindowPane");
            saveOptionsWindowPane.setLayout(new BorderLayout());

            // GridBagLayout copies the constraints when a component is added, so gbc can be
            // changed and reused for later panels without moving the earlier ones.
            GridBagConstraints gbc = new GridBagConstraints();

            middlePanel = new javax.swing.JPanel();
            middlePanel.setName("MiddlePanel");
            middlePanel.setLayout(new GridBagLayout());

            /* Add the option Panel */
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(10, 5, 5, 5); //padding between components
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.weightx = .75;

            Border blackline = BorderFactory.createLineBorder(Color.black);

            optionsPanel = new javax.swing.JPanel();
            optionsPanel.setName(gl.getString("SOWOptions"));
            optionsPanel.setLayout(
                    new GridBagLayout());

            optionsPanel.setBorder(javax.swing.BorderFactory.createCompoundBorder(
                    javax.swing.BorderFactory.createTitledBorder(blackline,
                            gl.getString("SOWBordText2")), javax.swing.BorderFactory.createEmptyBorder(5, 10, 5, 10)));

            // With gridx fixed and gridy left at RELATIVE, each checkbox goes below the last one
            // added to column 0, so they stack vertically.
            GridBagConstraints gbcOp = new GridBagConstraints();
            gbcOp.anchor = GridBagConstraints.WEST;
            gbcOp.gridx = 0;

            ckbIncludePageBreak = new javax.swing.JCheckBox();
            ckbIncludePageBreak.setName(
                    "ckbIncludePageBreak");
            ckbIncludePageBreak.setText(gl.getString("SOWPBS"));
            // Every checkbox starts from the model's current value.
            ckbIncludePageBreak.setSelected(go.isPageBreakStyle());
            ckbIncludePageBreak.setEnabled(
                    true);
            ckbIncludePageBreak.addActionListener(new CheckboxListener());
            ckbIncludePageBreak.setBackground(optionsPanel.getBackground());
            optionsPanel.add(ckbIncludePageBreak, gbcOp);

            ckbIncludeExtendedPageBreak = new javax.swing.JCheckBox();
            ckbIncludeExtendedPageBreak.setName(
                    "ckbIncludePageBreak");
            ckbIncludeExtendedPageBreak.setText(gl.getString("SOWEPBG"));
            ckbIncludeExtendedPageBreak.setSelected(go.isPageBreakStyleExtended());
            ckbIncludeExtendedPageBreak.setEnabled(
                    true);
            ckbIncludeExtendedPageBreak.addActionListener(new CheckboxListener());
            ckbIncludeExtendedPageBreak.setBackground(optionsPanel.getBackground());
            optionsPanel.add(ckbIncludeExtendedPageBreak, gbcOp);

            // These five boxes exist only for this tool name. For other tools the fields stay null
            // and the options panel shows only the two page-break boxes.
            if ("zCP3000".equals(god.getToolName())) {
                ckbSectionTitle = new javax.swing.JCheckBox();
                ckbSectionTitle.setName(
                        "ckbSectionTitle");
                ckbSectionTitle.setText(gl.getString("SOWSTGT"));
                ckbSectionTitle.setSelected(go.isSectionEqualsGraph());
                ckbSectionTitle.setEnabled(
                        true);
                ckbSectionTitle.addActionListener(new CheckboxListener());
                optionsPanel.add(ckbSectionTitle, gbcOp);

                ckbGreenRules = new javax.swing.JCheckBox();
                ckbGreenRules.setText(gl.getString("SOWGreen"));
                ckbGreenRules.setSelected(go.getGreenRules());
                ckbGreenRules.addActionListener(new CheckboxListener());
                optionsPanel.add(ckbGreenRules, gbcOp);

                ckbYellowRules = new javax.swing.JCheckBox();
                ckbYellowRules.setText(gl.getString("SOWYellow"));
                ckbYellowRules.setSelected(go.getYellowRules());
                ckbYellowRules.addActionListener(new CheckboxListener());
                optionsPanel.add(ckbYellowRules, gbcOp);

                ckbShowEnterpriseName = new javax.swing.JCheckBox();
                ckbShowEnterpriseName.setName(
                        "ckbShowEnterpriseName");
                ckbShowEnterpriseName.setText(gl.getString("SOWEntN"));
                ckbShowEnterpriseName.setSelected(go.getShowEnterpriseName());
                ckbShowEnterpriseName.setEnabled(
                        true);
                ckbShowEnterpriseName.addActionListener(new CheckboxListener());
                optionsPanel.add(ckbShowEnterpriseName, gbcOp);

                ckbDisplayDates = new javax.swing.JCheckBox();
                ckbDisplayDates.setName(
                        "ckbDisplayDates");
                ckbDisplayDates.setText(gl.getString("SOWDDG"));
                ckbDisplayDates.setSelected(go.isDisplayDate());
                ckbDisplayDates.setEnabled(
                        true);
                ckbDisplayDates.addActionListener(new CheckboxListener());
                optionsPanel.add(ckbDisplayDates, gbcOp);
            }

            middlePanel.add(optionsPanel, gbc);

            // For the same tool, the override panel takes cell (1,0) with a weight of .25.
            if ("zCP3000".equals(god.getToolName())) {
                /* Add the override Panel */
                gbc.gridx = 1;
                gbc.gridy = 0;
                gbc.weightx = .25;

                overridesPanel = new javax.swing.JPanel();
                overridesPanel.setLayout(new GridBagLayout());

                overridesPanel.setBorder(BorderFactory.createCompoundBorder(
                        BorderFactory.createTitledBorder(blackline,
                                gl.getString(
                                        "SOWOverrides")),
                        BorderFactory.createEmptyBorder(5, 5, 5, 5)));

                GridBagConstraints gbcORP = new GridBagConstraints();
                gbcORP.anchor = GridBagConstraints.WEST;

                // Label and entry field share row 2. Row 3 holds the note showing the 999 limit,
                // which matches the checks in the verifier and in okButtonAction.
                gbcORP.insets = new Insets(4, 4, 4, 4);
                gbcORP.gridx = 0;
                gbcORP.gridy
                        = 2;
                gbcORP.fill
                        = GridBagConstraints.NONE;
                txtRestOverride = new javax.swing.JLabel();
                txtRestOverride.setText(gl.getString("SOWTheRest"));
                overridesPanel.add(txtRestOverride, gbcORP);

                gbcORP.gridx = 1;
                gbcORP.gridy
                        = 2;
                gbcORP.fill
                        = GridBagConstraints.HORIZONTAL;

                efRestOverride
                        = new javax.swing.JTextField();
                // Seven columns wide, with a 90 by 20 minimum size so the field keeps its width
                // when the panel is small.
                efRestOverride.setColumns(7);
                efRestOverride.setMinimumSize(
                        new java.awt.Dimension(90, 20));
                // A combine number of 0 leaves the field empty; empty or unparsable text is
                // treated as 0 on OK.
                if (go.getCombineNo() != 0) {
                    efRestOverride.setText(CInteger.toString(go.getCombineNo(),
                            0));
                }
                efRestOverride.setInputVerifier(ev);
                overridesPanel.add(efRestOverride, gbcORP);

                gbcORP.gridx = 0;
                gbcORP.gridy
                        = 3;
                gbcORP.fill
                        = GridBagConstraints.NONE;
                txtRestOverride = new javax.swing.JLabel();

                txtRestOverride.setText(gl.getString(
                        "SOWTheRest"));

                overridesPanel.add(new JLabel(MessageFormat.format(
                        gl.getString("SOWTheRest2"), Integer.toString(999))),
                        gbcORP);

                middlePanel.add(overridesPanel, gbc);
            }

            /* Add the file name Panel */
            gbc.fill = GridBagConstraints.BOTH;
            gbc.insets = new Insets(10, 5, 5, 5); //padding between components
            gbc.gridx = 0;
            gbc.gridy = 1;
            gbc.weightx = .75;

            fileNamePanel = new javax.swing.JPanel();
            fileNamePanel.setName("FileNamePanel");
            fileNamePanel.setLayout(new GridBagLayout());

            fileNamePanel.setBorder(javax.swing.BorderFactory.createCompoundBorder(
                    javax.swing.BorderFactory.createTitledBorder(blackline,
                            gl.getString("SOWBordText")), javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5)));

            GridBagConstraints gbcFNP = new GridBagConstraints();
            gbcFNP.anchor = GridBagConstraints.EAST;

            gbcFNP.insets = new Insets(4, 4, 4, 4);
            gbcFNP.gridx = 0;
            gbcFNP.gridy
                    = 0;

            browsePanel = new javax.swing.JPanel();
            browsePanel.setLayout(new GridBagLayout());

            GridBagConstraints gbcBP = new GridBagConstraints();
            gbcBP.anchor = GridBagConstraints.WEST;
            gbcBP.fill = GridBagConstraints.NONE;
            gbcBP.insets = new Insets(4, 4, 4, 4);
            gbcBP.gridx = 0;
            gbcBP.gridy
                    = 0;

            pbBrowse = new javax.swing.JButton();
            pbBrowse.setName("pbBrowse");
            pbBrowse.setText(gl.getString("SOWBrowse"));
            pbBrowse.setActionCommand("pbBrowse");
            pbBrowse.setMnemonic('B');
            pbBrowse.addActionListener(new ButtonListener());
            browsePanel.add(pbBrowse, gbcBP);

            gbcBP.gridx = 1;
            gbcBP.gridy
                    = 0;
            gbcBP.insets = new Insets(4, 4, 4, 0); //padding between components

            // Fixed minimum and preferred size of 350 by 20 keeps the path field wide after pack.
            efHTMLReport = new javax.swing.JTextField();
            efHTMLReport.setName("efHTML");
            efHTMLReport.setMinimumSize(
                    new java.awt.Dimension(350, 20));

            efHTMLReport.setPreferredSize(
                    new java.awt.Dimension(350, 20));
            // The field starts from the model's file name. When there is none, the default is
            // x.htm in the working directory of the process.
            if (go.getHtmlFileName() != null) {
                efHTMLReport.setText(go.getHtmlFileName());
            } else {
                File workingDir = new File(System.getProperty("user.dir"));
                efHTMLReport.setText(workingDir.getPath() + File.separator + "x.htm");
            }

            // The HTML field shares the verifier, which always accepts it but still resets its
            // colors.
            efHTMLReport.setInputVerifier(ev);
            browsePanel.add(efHTMLReport, gbcBP);

            fileNamePanel.add(browsePanel, gbcFNP);

            middlePanel.add(fileNamePanel, gbc);

            // The CSV checkbox panel appears only for the same tool, in cell (1,1).
            if ("zCP3000".equals(god.getToolName())) {
                /* Add the file type panel */
                gbc.gridx = 1;
                gbc.gridy = 1;
                gbc.weightx = .25;

                fileTypePanel = new javax.swing.JPanel();
                fileTypePanel.setName("FileTypePanel");
                fileTypePanel.setLayout(new GridBagLayout());
                fileTypePanel.setBorder(javax.swing.BorderFactory.createCompoundBorder(
                        javax.swing.BorderFactory.createTitledBorder(blackline,
                                gl.getString("SOWBordText1")), javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5)));

                GridBagConstraints gbcFTP = new GridBagConstraints();
                gbcFTP.anchor = GridBagConstraints.WEST;
                gbcFTP.fill = GridBagConstraints.HORIZONTAL;
                // ipadx adds 90 pixels to the checkbox's width. The CENTER anchor set below
                // replaces the WEST set above.
                gbcFTP.ipadx = 90;
                gbcFTP.gridx = 0;
                gbcFTP.gridy
                        = 0;
                gbcFTP.anchor
                        = GridBagConstraints.CENTER;
                ckbCSV = new javax.swing.JCheckBox();
                ckbCSV.setName("ckbCSV");
                ckbCSV.setText(gl.getString("SOWFF"));
                ckbCSV.setSelected(go.isCreateCSV());
                ckbCSV.setEnabled(
                        true);
                ckbCSV.addActionListener(new CheckboxListener());
                ckbCSV.setBackground(fileTypePanel.getBackground());

                fileTypePanel.add(ckbCSV, gbcFTP);

                middlePanel.add(fileTypePanel, gbc);
            }

            saveOptionsWindowPane.add(middlePanel, "Center");

            /* Button Panel Section */
            buttonPanel = new javax.swing.JPanel();
            buttonPanel.setName("ButtonPanel");
            buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
            buttonPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

            pbOK = new javax.swing.JButton();
            pbOK.setName("pbOK");
            pbOK.setText(gl.getString("SOWBOK"));
            pbOK.setActionCommand("pbOK");
            // The mnemonic is the first character of the resource string, so that string must not
            // be empty; an empty one throws and stops initialize at this point.
            pbOK.setMnemonic(gl.getString("SOWBOKM").charAt(0));
            pbOK.addActionListener(new ButtonListener());
            // Enter anywhere in the window triggers OK.
            this.getRootPane().setDefaultButton(pbOK);
            buttonPanel.add(pbOK, pbOK.getName());

            buttonPanel.add(Box.createRigidArea(new Dimension(10, 0)));
            pbCancel = new javax.swing.JButton();
            pbCancel.setName("pbCancel");
            pbCancel.setText(gl.getString("SOWBCan"));
            pbCancel.setActionCommand("pbCancel");
            pbCancel.setMnemonic(gl.getString("SOWBCanM").charAt(0));
            pbCancel.addActionListener(new ButtonListener());
            buttonPanel.add(pbCancel, pbCancel.getName());

            saveOptionsWindowPane.add(buttonPanel, "South");

            jFrameContentPane.add(saveOptionsWindowPane, "Center");

            this.setContentPane(jFrameContentPane);

            // Clicking OK or Cancel does not run the verifier of the focused field first. Invalid
            // override text can therefore reach okButtonAction, which checks the number again
            // itself.
            pbOK.setVerifyInputWhenFocusTarget(false);
            pbCancel.setVerifyInputWhenFocusTarget(false);
            // One icon is used for the tool name tested here and the other for every other tool
            // name.
            String iconName = god.getToolName().equals("zBNA") ? "zBNAico.jpg" : "zCP3000ico.jpg";

            setIconImage(Utils.getIcon(iconName));
            pack();
            // When a configuration is given, the window is centered in its bounds. For example,
            // bounds x=1920 and width=1920 with a 600-pixel window give x = 1920 + 660 = 2580.
            if (gc == null) {
                // A null argument centers the window on the screen.
                setLocationRelativeTo(null);
            } else {
                Rectangle maxScr = gc.getBounds();
                setLocation(maxScr.x + (maxScr.width - getSize().width) / 2,
                        maxScr.y + (maxScr.height - getSize().height) / 2);
            }
            // The window becomes visible here, before the Escape binding, the help key and the
            // focus listener are added.
            setVisible(
                    true);

            // Escape closes the window like Cancel, without calling setValid.
            Action escapeAction = new AbstractAction("Esc Action") {
                public void actionPerformed(ActionEvent ae) {
                    dispose();
                }
            };
            // WHEN_IN_FOCUSED_WINDOW makes Escape work whichever component in the frame has focus.
            this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                    KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
            this.getRootPane().getActionMap().put("escape",
                    escapeAction);
            // Help on key press is enabled only for this tool name, for the "Save_Options" topic.
            if ("zCP3000".equals(god.getToolName())) {
                HelpManager hmOnKey = new HelpManager("zCP3000");
                hmOnKey.enableHelpOnFrame(this.getRootPane(),
                        "Save_Options");
            }
            addWindowListener
                    (new WindowAdapter() {
                        // Puts initial focus on OK, so Enter or Space accepts the defaults right
                        // away.
                        public void windowOpened(WindowEvent e) {
                            pbOK.requestFocus();
                        }
                    });
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }
}
