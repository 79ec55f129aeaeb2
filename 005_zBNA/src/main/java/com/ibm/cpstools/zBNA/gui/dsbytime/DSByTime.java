/*
 * Opens a window showing hourly I/O statistics for the one data set named by the DSN given to the
 * constructor. The constructor collects the loaded Raw426Rec records whose DSN matches and groups
 * them into hour buckets. It then builds a title strip, a DSBTTablePanel over those buckets and an
 * OK button, and registers the window in bnaData's list of open windows. The OK button, Escape and
 * the close box each remove it from that list. A File menu exports the table to CSV, and an
 * Analysis action passes this frame to a graph selection window as its graph parameter.
 */
package com.ibm.cpstools.zBNA.gui.dsbytime;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.utils.Arch;
import com.ibm.cpstools.utils.FilesFilter;
import com.ibm.cpstools.utils.VersionInfo;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.Parser.Raw426Rec;
import com.ibm.cpstools.zBNA.gui.BNAWindow;
import com.ibm.cpstools.zBNA.model.LoadController;
import com.ibm.cpstools.zCP3000.graph.GraphSelW;
import com.ibm.cpstools.zCP3000.utils.CP3000Frame;
import com.ibm.cpstools.zCP3000.utils.NButton;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.border.LineBorder;

public class DSByTime extends CP3000Frame {
  /**
   * Source of bnaData and of the screen used for sizing, and owner of the file-error dialog.
   */
  final BNAWindow parent;
  private final BNAData bnaData;
  private final String dsn;
  /**
   * Built once in the constructor and shared with the table panel and, read-only, through
   * getRecsByHour.
   */
  private final Map<LocalDateTime, List<Raw426Rec>> recsByHour;
  
  private JPanel buttonPane;
  private JPanel titlePanel;
  private DSBTTablePanel tablePanel;
  private AbstractAction analysisAction;
  private NButton analysisButton;

  
  public DSByTime(BNAWindow parent, String dsn) {
    this.parent = parent;
    this.bnaData = parent.bnaData;
    this.dsn = dsn;
    // Must be filled before initialize, because buildTablePanel hands it to DSBTTablePanel.
    this.recsByHour = get426Data();
// set window attributes
    setTitle("IBM zBNA: Data Set by Time");
    setIconImage(bnaData.cc.getzCP3000Icon());

    initialize();
    setVisible(true);
    toFront();
  }

  private void initialize() {
    this.setLayout(new GridBagLayout());
    setupPanels();
    addBottomButtons();
    // pack sizes the frame to its panels' preferred sizes, which include the table's viewport
    // sized to its columns; only the height is capped below.
    pack();
// ensure the window will fit on the physical screen
    Rectangle maxScr = parent.getGraphicsConfiguration().getBounds();
    // Cap is 90% of the parent screen's height, e.g. 1080 becomes 972. Centring then uses this
    // reduced height, so the window is centred within the top 90% of the screen.
    maxScr.height = maxScr.height * 90 / 100;
    if (this.getSize().height > maxScr.height) {
      this.setSize(new Dimension(this.getSize().width, maxScr.height));
    }
// center on the parent's screen
    this.setLocation(maxScr.x + (maxScr.width - this.getSize().width) / 2
                   , maxScr.y + (maxScr.height - this.getSize().height) / 2);
// This is only called when the user clicks the window's close box.
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        bnaData.removeOpenWindow(DSByTime.this);
      }
    });
    addCancelByEscapeKey();
    // Registered here. The close box, OK and Escape remove it again.
    bnaData.addOpenWindow(this);
  }

  private void addCancelByEscapeKey() {
    String CANCEL_ACTION_KEY = "CANCEL_ACTION_KEY";
    int noModifiers = 0;
    // With onKeyRelease false, the action fires when Escape is pressed.
    KeyStroke escapeKey = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, noModifiers, false);
    // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT on the root pane makes Escape work whichever component in
    // the frame has focus.
    InputMap inputMap = this.getRootPane()
        .getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    inputMap.put(escapeKey, CANCEL_ACTION_KEY);
    AbstractAction cancelAction = new AbstractAction() {
      @Override
      public void actionPerformed(ActionEvent e) {
        // Same steps as the OK button: unregister, then dispose.
        bnaData.removeOpenWindow(DSByTime.this);
        DSByTime.this.dispose();
      }
    };
    this.getRootPane().getActionMap().put(CANCEL_ACTION_KEY, cancelAction);
  }

  private void setupPanels() {
    // One column of rows reuses gbc; only the table row gets weighty 1, so extra height goes to
    // the table while the title and buttons keep their preferred height.
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1.0D;
    gbc.weighty = 0D;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    
    buildTitlePanel();
    this.add(titlePanel, gbc);
    
    buildTablePanel();
    gbc.gridy++;
    gbc.weighty = 1.0D;
    this.add(tablePanel, gbc);

    buttonPane = new JPanel();
    buttonPane.setLayout( new BoxLayout( buttonPane,  BoxLayout.X_AXIS ) );
    gbc.gridy++;
    gbc.weighty = 0D;
    this.add(buttonPane, gbc);

    final JMenu mFile = new JMenu("File");
    mFile.setMnemonic(KeyEvent.VK_F);

    final JMenuItem miCSV = new JMenuItem("Create CSV file");
    miCSV.setMnemonic(KeyEvent.VK_C);
    mFile.add(miCSV);
    miCSV.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent event) {

        JFileChooser chooser = new JFileChooser();

        // Starts the chooser in bnaData's output directory.
        chooser.setSelectedFile(new File(bnaData.getOutputDirectory() + File.separator + "*"));
        chooser.setDialogTitle("Specify File");

        FilesFilter filter = new FilesFilter();
        filter.addExtension("CSV");

        filter.setDescription("CSV File");
        chooser.setFileFilter(filter);

        int result = chooser.showSaveDialog(DSByTime.this);

        if (result == JFileChooser.APPROVE_OPTION) {

          String file = chooser.getSelectedFile().getAbsolutePath();
          // Appends .CSV only when the last path segment has no dot: /out/report becomes
          // /out/report.CSV, while /out/report.txt is kept.
          int li = file.lastIndexOf(File.separator);
          if (li != -1) {
            String lastSect = file.substring(li);
            if (lastSect.indexOf(".") == -1) {
              file += ".CSV";
            }
          }
          File selectedFile = new File(file);
          boolean append = false;
          if (selectedFile.exists()) {
            // Button index maps to the option constants: Overwrite is YES_OPTION (0), Append is
            // NO_OPTION (1), Cancel is CANCEL_OPTION (2); closing the dialog gives CLOSED_OPTION.
            String[] options = {"Overwrite", "Append", "Cancel"};
            int opt;
            opt = JOptionPane.showOptionDialog(DSByTime.this,
                "File Exists. Overwrite or Append.",
                "IBM zBNA",
                JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                options,
                null);
            if (opt == JOptionPane.CANCEL_OPTION || opt == JOptionPane.CLOSED_OPTION) {
              return;
            }
            if (opt == JOptionPane.NO_OPTION) {
              append = true;
            }
          }
          OutputStream out = null;
          try {
            // With append false an existing file is truncated; with true the export goes after its
            // current contents.
            out = new FileOutputStream(selectedFile, append);
          }
          catch (FileNotFoundException e) {
            JOptionPane.showMessageDialog(parent,"File selection error\n" + e);
            return;
          }
          PrintWriter pw = new PrintWriter(out);
          // Four quoted preamble lines come first: data set, time filter, version and the CPC
          // serial.
          pw.println("\"zBNA Data Set by Hour: " + dsn + "\"");
          pw.println("\"" + bnaData.getTimeFilterString() + "\"");
          String[] gitSource = VersionInfo.getGitSource("com.ibm.cpstools.zBNA");
          // Takes the first eight characters of the second getGitSource element when it returns
          // more than one, else of the only one.
          pw.println("\"zBNA Version: 2.8.0"
                   + " (" + gitSource[gitSource.length == 1 ? 0 : 1].substring(0, 8)
                   + ")\"");
          pw.println("\"Serial#: " + bnaData.cec.getText("SR") + "\"");
          
          // Header text without the HTML, each quoted and separated by commas.
          String[] headers = tablePanel.getTableHeadersCSV();
          for (int i = 0; i < headers.length; i++) {
            pw.print("\"" + headers[i] + "\"");
            if (i + 1 < headers.length) {pw.print(",");}
          }
          pw.println();
          // Rows are rebuilt from recsByHour rather than read from the JTable, so the file follows
          // the TreeMap's ascending hour order whatever sort the user applied on screen.
          List<Object[]> data = tablePanel.getTableData();
          for (int i = 0; i < data.size(); i++) {
            for (int j = 0; j < data.get(i).length; j++) {
              // Every cell, including the Double total, is written in its string form between
              // double quotes, and the last cell ends the line.
              pw.print("\"" + data.get(i)[j] + "\"");
              if (j + 1 < data.get(i).length) {
               pw.print(",");
              }
              else {pw.println();}
              
            }
          }

          // Two lines each holding only an empty quoted field end every export.
          pw.println("\"" + "\"");
          pw.println("\"" + "\"");
          // Closing the PrintWriter also flushes and closes the FileOutputStream under it.
          pw.close();
          // Saves the chooser's directory as the start point for the next export.
          bnaData.setOutputDirectory(chooser.getCurrentDirectory().getAbsolutePath());
        }
      } // actionPerformed
    });

    JMenuBar menu = new JMenuBar();
    setJMenuBar(menu);
    menu.add(mFile);

    // Labels graphs with the CPC and LPAR, sets this frame as both graph parameter and CP3000
    // frame, then opens a GraphSelW for the DSBT class named by the string.
    analysisAction = new AbstractAction("Analysis", null) {
      @Override
      public void actionPerformed(ActionEvent evt) {
        String cecID = bnaData.cec.getText("CECID");
        String lparName = bnaData.ourLpar;
        bnaData.cc.setGraphIndexPrefix("zBNA (CPC=" + cecID + ")(LPAR=" + lparName + ") ");
// pass ourselves as the graph parameter
        bnaData.cc.setGraphParm(DSByTime.this);
        parent.bnaData.cc.setCP3kFrame(DSByTime.this);
        GraphSelW gsw = new GraphSelW("com.ibm.cpstools.zBNA.gui.dsbytime.DSBT",
            bnaData.cc,
            DSByTime.this.getGraphicsConfiguration());
        bnaData.cc.setGraphSelWindow(gsw);
      }
    };
    // Off macOS the action is a button pushed to the right end of the menu bar by horizontal glue;
    // on macOS it is a menu item on the platform shortcut key plus G.
    if (!Arch.isMac()) {
      analysisButton = new NButton(analysisAction);
      analysisButton.setMnemonic(KeyEvent.VK_A);
      analysisButton.setToolTipText("Analysis");
      menu.add(Box.createHorizontalGlue());
      menu.add(analysisButton);
    }
    else {
      JMenu analysis = new JMenu("Analysis");
      menu.add(analysis);
  
      JMenuItem analysisM = new JMenuItem(analysisAction);
      analysisM.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_G, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()));
      analysis.add(analysisM);
    }
  
  }
  
  private void buildTitlePanel() {
    titlePanel = new JPanel();
    titlePanel.setBackground(IBMColor.Gray20);
    titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));
    titlePanel.setBorder(BorderFactory.createTitledBorder(new LineBorder(IBMColor.BLACK)
                                                        , "Data Set Details:"));
    titlePanel.add(new JLabel("Data Set: " + dsn));
  }
  
  private void buildTablePanel() {
    tablePanel = new DSBTTablePanel(recsByHour);
  }
  
  private void addBottomButtons() {
    JButton okButton = new JButton("OK");
    buttonPane.add(Box.createGlue());
    buttonPane.add(okButton);
    buttonPane.add(Box.createGlue());
    // OK is the root pane's default button, so Enter activates it unless the focused component
    // consumes the key.
    getRootPane().setDefaultButton(okButton);

    okButton.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        bnaData.removeOpenWindow(DSByTime.this);
        DSByTime.this.dispose();
      }
    });
  }
  
  /**
   * Keeps only records for this DSN and groups them by SMF timestamp truncated to the hour, e.g.
   * 10:47:12 goes into the 10:00 bucket. The TreeMap holds buckets in ascending time, which sets
   * the table's initial row order and the CSV row order; hours without records get no entry.
   */
  private Map<LocalDateTime, List<Raw426Rec>> get426Data() {
    List<Raw426Rec> rec426s = LoadController.getSingleton().get426Recs().stream()
        .filter(r -> r.getDSN().equals(dsn))
        .collect(Collectors.toCollection(ArrayList::new));
    Map<LocalDateTime,List<Raw426Rec>> recMap = new TreeMap<>();
    for (Raw426Rec rec : rec426s) {
      // LocalDateTime.from needs a value carrying both date and time, otherwise it throws
      // DateTimeException.
      LocalDateTime key = LocalDateTime.from(rec.getSmfDate()).truncatedTo(ChronoUnit.HOURS);
      if (recMap.containsKey(key)) {
        recMap.get(key).add(rec);
      }
      else {
        recMap.put(key, new ArrayList<>(Collections.singleton(rec)));
      }
    }

    return recMap;
  }
  
  /**
   * The wrapper blocks changes to the map itself, but the lists inside are the same modifiable
   * objects.
   */
  Map<LocalDateTime,List<Raw426Rec>> getRecsByHour() {
    return Collections.unmodifiableMap(recsByHour);
  }

  String getDSN() {
    return dsn;
  }
  public Action getAnalysisAction() {
    return analysisAction;
  }

  public int getFavNodeNum() {
    return 0;
  }


}
