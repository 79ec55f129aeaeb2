package com.ibm.cpstools.zpcr.gui.advancedmode;

import com.ibm.cpstools.utils.Arch;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.zpcr.ZPCRProperties;
import com.ibm.cpstools.zpcr.loadsave.LoadAdvancedModeStudy;
import com.ibm.cpstools.zpcr.loadsave.LoadBasicModeStudy;
import com.ibm.cpstools.zpcr.loadsave.StudyFiles;
import com.ibm.cpstools.zpcr.model.LPARConfig;
import com.ibm.cpstools.zpcr.model.LPARConfigurations;
import com.ibm.cpstools.zpcr.utils.zPCRFrame;
import com.ibm.cpstools.zpcr.zPCRWindowManager;
import com.ibm.cpstools.zpcr.zaap.ZAAPCapacityInputWindow;

import java.awt.Adjustable;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import javax.help.HelpSet;
import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class LPARConfigurationControlWindow
   extends zPCRFrame
   implements PropertyChangeListener {

    private JMenu              fileMenu, editMenu;

    private JMenuItem miNewStudy, miSaveStudy, miSaveAs;

    private JButton            newButton, saveStudyButton, saveStudyAsButton, summaryButton,
                               addButton, cloneButton, deleteButton, movePartitionsButton,
                               copyPartitionsButton, preferencesButton;

    private JEditorPane        jep;

    private JTree              lparConfigurationsDefined, refCPU;

    private DefaultMutableTreeNode configurations;

    private ZAAPCapacityInputWindow ziw;

    private static Point       windowLocation;

    /**
     * Maps the HTML display name to the configuration key. Insertion order sets the order of tree
     * nodes, and a repeated name replaces the earlier key.
     */
    private LinkedHashMap<String,String>       configs            = new LinkedHashMap< String,String >();

    private StudyFiles         sf;

    private LPARConfigurations lpConfigurations;

    private zPCRWindowManager  wm;

    private JScrollPane        scrollPane2;


    private void initializeMap() {
        // The tree and the map are both cleared before the rebuild so that removed configurations
        // leave no stale node or key.
        configurations.removeAllChildren();
        configs.clear();
        buildConfigMap();

        Iterator<String> i = configs.keySet().iterator();

        while (i.hasNext()) {
            String key = i.next();
            DefaultMutableTreeNode configuration = new DefaultMutableTreeNode(key);
            configurations.add(configuration);
        }

        DefaultTreeModel tm = (DefaultTreeModel) lparConfigurationsDefined.getModel();

        // The children were changed on the node directly, which fires no model events, so reload
        // is needed for the JTree to show them.
        tm.reload();

    }


    private void addConfigurationToOurTree(LPARConfig lpConfig) {
        String configurationName = lpConfig.configurationNameWithHTML();
        String configurationKey  = lpConfig.configurationKey();

        configs.put(configurationName, configurationKey);           // add configuration
                                                                    // map

        lpConfig.addPropertyChangeListener(this);                   // listen for updates
                                                                    // to totals

        DefaultMutableTreeNode newConfig = new DefaultMutableTreeNode(configurationName);
        configurations.add(newConfig);

        DefaultTreeModel tm = (DefaultTreeModel) lparConfigurationsDefined.getModel();
        tm.reload();                                                // sync the jtree up
                                                                    // with the nodes
        addButton.setEnabled(! lpConfigurations.maxLPARConfigurationsSupported());
        deleteButton.setEnabled(false);
        cloneButton.setEnabled(false);
        copyPartitionsButton.setEnabled(false);
        movePartitionsButton.setEnabled(false);
        summaryButton.setEnabled(lpConfigurations.anyConfigurationValid());
        scrollToBottom(scrollPane2);
    }


    /**
     * Scrolling is deferred to the next adjustment event because the tree reload has not yet
     * enlarged the scroll range; setting the value now would use the old maximum. The listener
     * removes itself after one use, so each call scrolls only once.
     */
    private void scrollToBottom(JScrollPane scrollPane) {
        JScrollBar verticalScrollBar = scrollPane.getVerticalScrollBar();
        AdjustmentListener scroller  = new AdjustmentListener() {

            @Override
            public void adjustmentValueChanged(AdjustmentEvent e) {
                Adjustable adjustable = e.getAdjustable();
                adjustable.setValue(adjustable.getMaximum());
                verticalScrollBar.removeAdjustmentListener(this);
            }
        };

        verticalScrollBar.addAdjustmentListener(scroller);
    }


    private void displayError(JTextField jt, String message) {
        JOptionPane.showMessageDialog(this, "Field " + jt.getName() + ": " + message,
                                      "Invalid field", JOptionPane.WARNING_MESSAGE);

    }


    private boolean displayMessage(String message) {
        int reply = JOptionPane.showConfirmDialog(this, message, "Control Panel",
                                                  JOptionPane.YES_NO_OPTION,
                                                  JOptionPane.WARNING_MESSAGE);
        // Only Yes returns true; closing the dialog returns false.
        return reply == JOptionPane.YES_OPTION;

    }

    /* ********************************************************************************************
    * PropertyChangeListener:
    ********************************************************************************************* */

    @Override

    public void propertyChange(PropertyChangeEvent evt) {
        String           state = evt.getPropertyName();

        DefaultTreeModel model;

        TreeNode         []nodes;
        TreePath         tp;
        DefaultMutableTreeNode tm;

        if (state.equals("LPARConfig:updateTotals")){
            LPARConfig lpConfig   = (LPARConfig) evt.getNewValue();

            if (lpConfig.getActivePartitions() > 0) {
                String configName = lpConfig.configurationNameWithHTML();
                model = (DefaultTreeModel) lparConfigurationsDefined.getModel();

                // get configuration from jtree and select it
                tm    = new DefaultMutableTreeNode( configName);
                // The node is newly built and has no parent, so the path holds only this one node
                // and is matched to the tree by the HTML name alone.
                nodes = model.getPathToRoot(tm);
                tp    = new TreePath(nodes);
                lparConfigurationsDefined.setSelectionPath(tp);
                deleteButton.setEnabled(false);
                cloneButton.setEnabled(false);
            }
            summaryButton.setEnabled(lpConfigurations.anyConfigurationValid());
            // The null check must come before configurationHasLPARHostDefined in this && chain
            // because the rows array is passed into it. Copy and move need exactly one selected
            // row, at least two configurations and a host defined.
            copyPartitionsButton.setEnabled(lparConfigurationsDefined.getSelectionCount() == 1 &&
                                      lparConfigurationsDefined.getSelectionRows() != null &&
                                      lpConfigurations.lparConfigurationsDefined() > 1 &&
                                      lpConfigurations.configurationHasLPARHostDefined(lparConfigurationsDefined.getSelectionRows()));
            movePartitionsButton.setEnabled(lparConfigurationsDefined.getSelectionCount() == 1 &&
                                      lparConfigurationsDefined.getSelectionRows() != null &&
                                      lpConfigurations.lparConfigurationsDefined() > 1 &&
                                      lpConfigurations.configurationHasLPARHostDefined(lparConfigurationsDefined.getSelectionRows()));
        }
        else if (state.equals("LoadAdvancedModeStudy:configurationsLoaded")) {
            // The frame is disabled while the tree is rebuilt so user actions cannot hit
            // half-built nodes.
            setEnabled(false);
            initializeMap();
            summaryButton.setEnabled(lpConfigurations.anyConfigurationValid());
            setEnabled(true);
        }
        else if (state.equals("LPARConfig:newConfigurationName")){
            LPARConfig lpConfig = (LPARConfig) evt.getNewValue();
            // The map is rebuilt only when the tree is not editable, because a rebuild would
            // replace the nodes an edit works on.
            if (! lparConfigurationsDefined.isEditable()) {
                initializeMap();
            }

            if (lpConfig.isValid()) {
                String htmlText = getConfigurationSummary(lpConfig.configurationKey());
                jep.setContentType("text/html");
                jep.setText(htmlText);
            }
            else {
                // The red hint appears only when some other configuration is valid; otherwise the
                // default plain text is shown.
                if (lpConfigurations.validConfigurations() > 0) {
                    String htmlText = "<html>"  +
                                      "<font size=+0 color=red>For the selected LPAR Configuration ..." +
                                      "<br>&nbsp;&nbsp;&nbsp;&nbsp;The host processor has not been defined or" +
                                      "<br>&nbsp;&nbsp;&nbsp;&nbsp;The host processor is defined but no partitions are defined" +
                    "</font></html>";
                    jep.setContentType("text/html");
                    jep.setText(htmlText);
                } else {
                    jep.setContentType("text/plain");
                    jep.setText(formatMessageText(null, 0));
                }
            }
        }
        else if (state.equals("Processors:newSIBase")){
            // With nothing selected, row 1 is the target. The selection is cleared afterwards so
            // the label update leaves nothing selected.
            if (refCPU.isSelectionEmpty())
                refCPU.setSelectionRow(1);
            TreePath path = refCPU.getSelectionPath();
            DefaultMutableTreeNode node;
            node = (DefaultMutableTreeNode)path.getLastPathComponent();
            node.setUserObject(referenceProcessorDetail());
            refCPU.clearSelection();
        }
        else if (state.equals("LPARConfigurations:reinitialize")) {
            LPARConfig lpConfig = lpConfigurations.initialLPARConfig();
            // The fresh initial configuration must be registered here, or its total and name
            // updates would never reach this window.
            lpConfig.addPropertyChangeListener(this);
            initializeMap();
            jep.setContentType("text/plain");
            jep.setText(formatMessageText(null, 0));
            setEnablements(true);
            setTitleBar();
        }
        else if (state.equals("LPARConfigurations:reordered")) {
            initializeMap();
            // Row 1 is the first configuration below the root.
            lparConfigurationsDefined.setSelectionInterval(1, 1);
        }
        else if (state.equals("LPARConfigurations:studyFileName")) {
            setStudyID();
            setTitleBar();
            setEnablements(false);
        }
        else if (state.equals("Study:loaded") || state.equals("Study:changed")) {
            setEnablements(false);
        }
    }

    /* ********************************************************************************************
    * Menu Creation:
    ********************************************************************************************* */

    private void updateFileMenu() {
        fileMenu.removeAll();

        fileMenu.add(getNewStudy());
        fileMenu.add(new JSeparator());
        fileMenu.add(getLoadStudy());
        fileMenu.add(new JSeparator());
        fileMenu.add(getSaveStudy());
        fileMenu.add(getSaveStudyAs());
        if (sf.previousStudyFilesLoaded()) {
            getStudyFilesLoaded();
        }
        fileMenu.add(new JSeparator());
        fileMenu.add(getmiExit());
        fileMenu.add(getFastExitMenuItem());
        ZPCRProperties zp = ZPCRProperties.getSingleton();

        // Property failures are ignored so the menu is still built.
        try {
            zp.loadPropertiesFile();
            zp.updateStudyFilesLoaded();
        } catch (Exception e){  }

    }

    private void getStudyFilesLoaded() {

        String studyFiles[] = sf.getStudyFiles();

        int  k = 1;
        fileMenu.add(new JSeparator());

        for (int i=0; i < studyFiles.length; i++) {

            JMenuItem fl = new JMenuItem();

            String fn = formatStudyFile(studyFiles[i], k);
            fl.setText(fn);
            // The command is "miFL" plus the displayed text, so the listener must strip that same
            // prefix.
            fl.setActionCommand("miFL" + fn);
            fl.addActionListener( new MenuItemListener() );

            fileMenu.add(fl);
            k++;
        }
    }


    /**
     * The name must contain File.separator, or substring(0, -1) throws. The path is cut to 8
     * characters: "/home/u/studies/a.zpcr" with number 1 gives "1. a.zpcr [/home/u/]".
     */
    private String formatStudyFile(String name, int releativeFile) {

        String studyFilename = name.substring( name.lastIndexOf(File.separator) + 1, name.length() );

        String studyPath     = name.substring(0,name.lastIndexOf(File.separator));

        StringBuffer str = new StringBuffer();

        str.append(CInteger.toString(releativeFile, 0));
        str.append(". ");
        str.append(studyFilename);
        str.append(" [");
        str.append(studyPath.length() > 8 ? studyPath.substring(0,8) : studyPath);
        str.append("]");

        return str.toString();

    }


    private void loadSelectedStudy(String studyFile) {

        // An unchanged study is reset and its windows closed before loading. A changed study goes
        // through the save prompt instead.
        if (! study.hasChanged()) {
          lpConfigurations.reinitialize();
          wm.closeAllWindows();

          if (sf.advancedModeStudyFile(studyFile)) {
              new LoadAdvancedModeStudy(study, this, studyFile);
          }
          else {
              new LoadBasicModeStudy(study, this, studyFile);
          }
        } else {
            sf.checkSaveStudy(studyFile, true, this);
        }

        // If no study ended up loaded, fall back to an empty new study.
        if (study.isLoaded()) {
            study.setStudyChanged(false);
            setStudyID();
            setTitleBar();
            setEnablements(false);
        } else {
            newStudy();
        }
    }

    /* ********************************************************************************************
    * Configuration verification:
    ********************************************************************************************* */

    private boolean verifySelectedConfigurations(String [] configurationKeys) {
        StringBuffer  str = new StringBuffer();

        // At least two keys are required; only the first two are compared.
        LPARConfig current   = lpConfigurations.getLPARConfig(configurationKeys[0]);
        LPARConfig alternate = lpConfigurations.getLPARConfig(configurationKeys[1]);

        boolean errors = false;
        boolean rc     = true;

        if (current.unreasonableLCPRCPRatio() ||
            alternate.unreasonableLCPRCPRatio())
        {
            if (current.unreasonableLCPRCPRatio()) {
                str.append("<html>The ");
                str.append("<b><i>" + current.configurationName() + "</i></b>");
                str.append(" configuration has produced the following error(s). The requested comparison report cannot be presented.\n");
                str.append(current.displayConfigurationErrors(errors));
                str.append("<br><br>");
            }

            if (alternate.unreasonableLCPRCPRatio()) {
                // When text is already present, the second block opens with a font tag instead of
                // a second "<html>".
                str.append(str.length() > 0 ? "<font color=black>The " : "<html>The ");
                str.append("<b><i>" + alternate.configurationName() + "</i></b>");
                str.append(" configuration produced the following error(s). The requested comparison report cannot be presented.\n");
                str.append(alternate.displayConfigurationErrors(errors));
            }

            if (str.length() > 0) {
                str.append("</html>");
            }

            JOptionPane.showMessageDialog(this, str.toString(), "zPCR - Invalid Configuration", JOptionPane.WARNING_MESSAGE);
            rc = false;
        }
        return(rc);
    }


    private boolean verifyConfigurations() {
        StringBuffer str = new StringBuffer();

        ArrayList<LPARConfig> lpConfigs = lpConfigurations.getDefinedLPARConfigs();
        boolean errors = false;
        boolean rc     = true;

        // Every bad configuration is gathered into one dialog, and a single failure makes the
        // result false.
        for (int i=0; i < lpConfigs.size(); i++) {
            LPARConfig lpConfig = lpConfigs.get(i);
            if (lpConfig.unreasonableLCPRCPRatio()) {
                str.append(str.length() > 0 ? "<font color=black>The " : "<html>The ");
                str.append("<b><i>" + lpConfig.configurationName() + "</i></b>");
                str.append(" configuration has produced the following error(s). The requested summary report cannot be presented.\n");
                str.append(lpConfig.displayConfigurationErrors(errors));
                str.append("<br><br>");
                rc = false;
            }
        }

        if (! rc) {
            if (str.length() > 0) {
                str.append("</html>");
            }

            JOptionPane.showMessageDialog(this, str.toString(), "zPCR - Invalid Configuration", JOptionPane.WARNING_MESSAGE);
        }

        return(rc);
    }


    private boolean verifyConfiguration(LPARConfig lpConfig) {
        StringBuffer str = new StringBuffer();

        boolean errors = false;
        boolean rc     = true;

        if (lpConfig.unreasonableLCPRCPRatio()) {
                str.append("<html>The ");
                str.append("<b><i>" + lpConfig.configurationName() + "</i></b>");
                str.append(" configuration has produced the following error(s). The requested operation can't be completed.\n");
                str.append(lpConfig.displayConfigurationErrors(errors));
                str.append("</html>");

                JOptionPane.showMessageDialog(this, str.toString(), "zPCR - Invalid Configuration", JOptionPane.WARNING_MESSAGE);

                rc = false;
        }

        return(rc);
    }


    /* ********************************************************************************************
    * Verify delete configuration:
    ********************************************************************************************* */

    private boolean okToDelete(int [] selectedRows) {
      // showOptionDialog returns the index of the chosen option. "Yes" sits at index 0, which
      // equals YES_OPTION, so YES must stay first in options.
      final String  YES = "Yes";
      final String  NO  = "No";

      StringBuffer str = new StringBuffer(70);
      Object[] options = {YES, NO};
      boolean rc = false;

      str.append("You are about to delete an LPAR configuration. Do you want to do this ?");

      // Only the first selected row is checked. Invalid configurations are deleted without asking,
      // and closing the dialog counts as No.
      if (lpConfigurations.configurationValid(selectedRows[0])) {
          int rslt = JOptionPane.showOptionDialog(this,
                 str.toString(),
                 "Notice",
                 JOptionPane.DEFAULT_OPTION,
                 JOptionPane.QUESTION_MESSAGE,
                 null,
                 options,
                 options[0]);

          switch (rslt) {
            case JOptionPane.YES_OPTION : {
                rc = true;
                break;
            }
            default :
                break;
          }
      } else {
        rc = true;
      }
      return (rc);
    }

    /* ********************************************************************************************
     * OVERRIDE: enableHelpComponents
     ********************************************************************************************* */

     @Override
     protected void enableHelpComponents() {
         broker.enableHelpKey(       getRootPane(), "Control_Panel", helpSet);
         broker.enableHelpOnButton(  getHelpButton(), "Control_Panel", helpSet);
         broker.enableHelpOnButton(  getContextHelp(), "Control_Panel", helpSet);
         broker.enableHelpOnButton(  getZAAPZIIPConsiderations(), "zAAPzIIP_Capacity_Considerations", helpSet);
         broker.enableHelpOnButton(  getConcerningAccuracy(), "Accuracy_of_LPAR_Capacity_Projections", helpSet);

     }


     /* ********************************************************************************************
     * OVERRIDE: initializeJavaHelp
     ********************************************************************************************* */

     @Override
     protected void initializeJavaHelp() {
         try {
             // Relative file URLs resolve against the working directory. Any failure skips the
             // remaining steps, so the study gets no help set.
             URL helpURL              = new URL("file:./zPCR.hs");
             helpSet                  = new HelpSet(null, helpURL);
             broker                   = helpSet.createHelpBroker();

             URL wkldHelpURL               = new URL("file:./LSPRWorkload.hs");
             wkldHelpSet                   = new HelpSet(null, wkldHelpURL);
             wkldBroker                    = wkldHelpSet.createHelpBroker();

             enableHelpComponents();
             study.setHelpSet(helpSet);
             study.setHelpBroker(broker);

             study.setWkldHelpSet(wkldHelpSet);
             study.setWkldHelpBroker(wkldBroker);

         } catch (Exception e) {

           JOptionPane.showMessageDialog(this, "IBM zPCR unable to initialize help:" + e.getMessage());
         }

     }


     private void setTitleBar() {
         StringBuffer str = new StringBuffer();

         try {
             str.append("Control Panel [");
             str.append(sf.getStudyFileName().equals("") ? "untitled" : sf.getStudyFileName());
             str.append("]");
         } catch (Exception ex) {
             str.setLength(0);
             str.append("Control Panel [untitled]");
         }
       setTitle(str.toString());
     }


     private void centerWindow() {

         Dimension frameSize;

         // The first window to open records the graphics configuration in the study; later windows
         // reuse it.
         if (study.getGc() != null) {
             frameSize = fitToScreenDimensions();
         } else {
             // no graphics configuration yet: size to the screen and remember it
             screenSize = Toolkit.getDefaultToolkit().getScreenSize();
             frameSize = this.getSize();
             if (frameSize.height > screenSize.height) {
               frameSize.height = screenSize.height;
             }
             if (frameSize.width > screenSize.width) {
               frameSize.width = screenSize.width;
             }
             this.setLocationRelativeTo(null);
             gc = this.getGraphicsConfiguration();
             study.setGc(gc);
         }

         // The static location carries the last position over to new instances of this window.
         if (windowLocation != null) {
             this.setLocation(windowLocation);
         } else if (screenSize.width >= 1280) {
             // on wide screens start the frame 10 pixels in from the left side
             this.setLocation(startFrameOnLeftSideOfScreen(gc, frameSize, 10));
         } else {
             this.setLocation(startFrameOnLeftSideOfScreen(gc, frameSize, 0));
         }

         trackLocation();

         addWindowListener(new WindowAdapter() {

             public void windowOpened(WindowEvent e) {
                 lparConfigurationsDefined.requestFocus();
             }


             public void windowClosing(WindowEvent e) {
                 // Exit is refused while the zAAP estimator window is open.
                 if (ziw == null) {
                     // Properties are saved only when the study asks for it, and failures there do
                     // not block exit.
                     if (study.updatePropertiesFile()) {
                         ZPCRProperties zp = ZPCRProperties.getSingleton();

                         try {
                             zp.storeCustomizationProperties();
                         } catch (Exception ex) {
                         }
                     }
                     // The application exits only if exitSaveStudy returns true; otherwise the
                     // window stays open.
                     if (study.exitSaveStudy(LPARConfigurationControlWindow.this)) {
                         dispose();
                         System.exit(0);
                     }
                 } else {
                     JOptionPane.showMessageDialog(LPARConfigurationControlWindow.this, "The zAAP Capacity Estimator window is still open, please close the window before exiting", "zPCR Control Panel", JOptionPane.WARNING_MESSAGE);

                 }
             }


             public void windowIconified(WindowEvent e) {
                 wm.minimizeCurrentWindows();
             }


             public void windowDeiconified(WindowEvent e) {
                 wm.restoreCurrentWindows();
             }
         });


         addComponentListener(new ComponentAdapter() {

             public void componentResized(ComponentEvent e) {
                 // Any resize snaps the frame back to its packed size.
                 pack();
             }
         });

         this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel-dialog");

         // Escape follows the same exit path as closing the window but does not store
         // customization properties.
         this.getRootPane().getActionMap().put("cancel-dialog", new AbstractAction() {
             public void actionPerformed(ActionEvent evt) {
                 if (ziw == null) {
                     if (study.exitSaveStudy(LPARConfigurationControlWindow.this)) {
                         dispose();
                         System.exit(0);
                     }
                 } else {
                     JOptionPane.showMessageDialog(LPARConfigurationControlWindow.this, "The zAAP Capacity Estimator window is still open, please close the window before exiting", "zPCR Control Panel", JOptionPane.WARNING_MESSAGE);

                 }
             }
         });
     }


     private void initLookAndFeel() {

         try {
             UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
             if (Arch.isWin()) {
                 // On Windows, file extensions stay visible in the file chooser. If the look and
                 // feel fails, the default one remains.
                 UIManager.put("FileChooser.useSystemExtensionHiding", false);
              }

         } catch (Exception e) {
         }
     }


     private void setEnablements(boolean newStudy) {

         // Each menu item copies its button's state, so the button must be set first. A new study
         // disables New and Save As and enables Preferences.
         newButton.setEnabled(! newStudy);
         miNewStudy.setEnabled(newButton.isEnabled());

         preferencesButton.setEnabled(newStudy);
         editMenu.setEnabled(preferencesButton.isEnabled());

         // Save needs a study that is both loaded and changed.
         saveStudyButton.setEnabled(study.hasChanged() && study.isLoaded());
         miSaveStudy.setEnabled(saveStudyButton.isEnabled());

         saveStudyAsButton.setEnabled(! newStudy);
         miSaveAs.setEnabled(saveStudyAsButton.isEnabled());
     }
}
