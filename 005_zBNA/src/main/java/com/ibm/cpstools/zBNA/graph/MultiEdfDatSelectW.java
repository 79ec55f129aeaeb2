/*
 * A modal dialog that collects, for each table row, an .edf file, a matching .dat file and an
 * optional filter file, checks every row, and saves the rows as favorite selections. The table
 * model supplies buttons in columns 0, 1, 3 and 5 and file paths in columns 2, 4 and 6. A mouse
 * listener forwards clicks on button cells to those buttons and then refits the columns. A .dat
 * path ending in .TRS is untersed on a worker thread, and while that runs the untersing flag
 * blocks table clicks and OK. On OK, saveSelections checks that the edf header's run date and time
 * match the dat's and that any filter file is valid, and it stores the table data through CConst
 * only when every row passes.
 */
package com.ibm.cpstools.zBNA.graph;

import com.ibm.cpstools.utils.JTableColumnAutoSizer;
import com.ibm.cpstools.utils.TerseJ;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.model.FilterUtils;
import com.ibm.cpstools.zBNA.model.FilterUtils.Application;
import com.ibm.cpstools.zBNA.model.FilterUtils.FilterMsg;
import com.ibm.cpstools.zCP3000.Favorites.BNAFilterViewDialog;
import com.ibm.cpstools.zCP3000.graph.WaitDialog;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.AbstractMap.SimpleImmutableEntry;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

import org.w3c.dom.Document;

/**
 * A dialog that allows the user to select multiple edf and associated dat files
 */
public class MultiEdfDatSelectW extends JDialog {

  /**
   * Its graphics configuration is used to centre the dialog and is passed on to the filter view
   * dialog.
   */
  private final JFrame parent;

  /**
   * The table whose model holds every row; saveSelections reads all of its row state from here.
   */
  private final JTable jt;

  private final GraphicsConfiguration gc;

  /**
   * Holds the saved favorite selections: they are read when the model is built and written when OK
   * succeeds.
   */
  private final CConst cc;

  private final BNAData bnaData;

  // true while a .trs dat is being untersed; only read and written on the event thread
  private boolean untersing = false;

  /**
   * Only these two parse results count as a valid filter file; any other FilterMsg is shown to the
   * user through its toString.
   */
  private final Predicate<FilterMsg> IS_VALID_FILTER_FILE = m -> (m == FilterMsg.VALID_ZBNAF || m == FilterMsg.VALID_ZBNA);

  /**
   * The return codes of validateEdfDat. saveSelections gives INVALID_DAT and EDF_DAT_MISMATCH
   * their own messages, and INVALID_EDF and PARSING_EXCEPTION fall into the generic internal-error
   * branch.
   */
  public static final int VALID_MATCH = 0; // edf/dat are a valid, matching set

  public static final int INVALID_EDF = -1; // bad edf header

  public static final int INVALID_DAT = -2; // invalid dat file

  public static final int EDF_DAT_MISMATCH = -3; // edf does not match dat

  public static final int PARSING_EXCEPTION = -4; // exception while parsing

  private static final int JTC_MARGIN = 25; // JTable column margin

  /**
   * Called only from saveSelections, after every row has passed validation.
   */
  private void setFavSelections() {
    // save the selections table, or an empty optional if no rows exist

    Object[][] selData = ((MultiEdfDatTableModel) jt.getModel()).getData();

    // An empty Optional makes the next dialog start from a fresh model rather than from a saved
    // model with zero rows, because createTablePanel checks isPresent.
    cc.setFavSelections(
        selData.length == 0 ? Optional.empty() : Optional.of(selData));
  }

  /**
   * The dialog is modal, and initialize calls setVisible(true), so the constructor does not return
   * until the dialog is closed.
   */
  public MultiEdfDatSelectW(final JFrame parent, CConst cc, final BNAData bnaData) {
    super(parent, "Select LPARs to Generate", true, parent.getGraphicsConfiguration());
    this.parent = parent;
    this.cc = cc;
    this.gc = this.parent.getGraphicsConfiguration();
    this.bnaData = bnaData;
    jt = new JTable();
    // Must run last, because createTablePanel uses jt, cc and bnaData.
    initialize();
  } // ctor

  /**
   * Lays out three grid rows (label, table, buttons); only the table row has weighty 1.0, so any
   * extra height goes to the table.
   */
  private void initialize() {
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    add(new JLabel("Use \"Select .edf file\", \"Select .dat file\" and (optionally) \"Select filter file\" buttons for each partition you want IBM zBNA graphs generated."),
        gbc);
    gbc.gridy++;
    gbc.weighty = 1.0;
    // gbc is reused for every row, so this top inset is reset to 0 before the button row is added.
    gbc.insets.top = 5;
    add(createTablePanel(), gbc);
    gbc.gridy++;
    gbc.insets.top = 0;
    gbc.weighty = 0.0;
    add(createButtonPanel(), gbc);

    // Packing first makes getSize the final size for centring; for example, a 1920x1080 screen at
    // x=0 with an 800x400 dialog gives the location (560, 340).
    pack();
    final Rectangle maxScr = gc.getBounds();
    setLocation(maxScr.x + (maxScr.width - getSize().width) / 2,
        maxScr.y + (maxScr.height - getSize().height) / 2);
    setVisible(true);

  } // initialize

  private JPanel createTablePanel() {
    JPanel jp = new JPanel();
    jp.setLayout(new BoxLayout(jp, BoxLayout.X_AXIS));
    // When saved selections exist, they seed the model so that earlier rows reappear.
    jt.setModel(cc.getFavSelections().isPresent()
        ? new MultiEdfDatTableModel(this, bnaData,
            cc.getFavSelections().get())
        : new MultiEdfDatTableModel(this, bnaData)); // put saved model in if it
                                                     // exists
    FileNameCellRenderer ncr = new FileNameCellRenderer();
    // Columns 2, 4 and 6 hold the edf, dat and filter paths; the renderer shows only the file
    // name, and the full path stays in the model.
    jt.getColumnModel().getColumn(2).setCellRenderer(ncr);
    jt.getColumnModel().getColumn(2).setIdentifier(2);
    jt.getColumnModel().getColumn(4).setCellRenderer(ncr);
    jt.getColumnModel().getColumn(4).setIdentifier(4);
    jt.getColumnModel().getColumn(6).setCellRenderer(ncr);
    jt.getColumnModel().getColumn(6).setIdentifier(6);
    // Button columns render the JButton stored in the cell itself; a JTable does not pass clicks
    // to rendered components, so the mouse listener below calls doClick.
    jt.getColumnModel().getColumn(0).setCellRenderer(new TableCellRenderer() {
      @Override
      public Component getTableCellRendererComponent(JTable table, Object value,
          boolean isSelected, boolean hasFocus, int row, int column) {
        JButton button = (JButton) value;
        return (button);
      }

    });
    jt.getColumnModel().getColumn(0).setIdentifier(0);
    jt.getColumnModel().getColumn(1).setCellRenderer(new TableCellRenderer() {
      @Override
      public Component getTableCellRendererComponent(JTable table, Object value,
          boolean isSelected, boolean hasFocus, int row, int column) {
        JButton button = (JButton) value;
        return (button);
      }

    });
    jt.getColumnModel().getColumn(1).setIdentifier(1);
    jt.getColumnModel().getColumn(3).setCellRenderer(new TableCellRenderer() {
      @Override
      public Component getTableCellRendererComponent(JTable table, Object value,
          boolean isSelected, boolean hasFocus, int row, int column) {
        JButton button = (JButton) value;
        return (button);
      }

    });
    jt.getColumnModel().getColumn(3).setIdentifier(3);
    jt.getColumnModel().getColumn(5).setCellRenderer(new TableCellRenderer() {
      @Override
      public Component getTableCellRendererComponent(JTable table, Object value,
          boolean isSelected, boolean hasFocus, int row, int column) {
        JButton button = (JButton) value;
        return (button);
      }

    });
    jt.getColumnModel().getColumn(5).setIdentifier(5);
    jt.setRowSelectionAllowed(false);
    jt.getTableHeader().setReorderingAllowed(false);
    jt.getTableHeader().setFont(jt.getFont());
    Dimension d = jt.getTableHeader().getPreferredSize();
    // The header is made twice its preferred height.
    d.height *= 2;
    jt.getTableHeader().setPreferredSize(d);

    // With auto-resize off, the widths set by the autosizer stay as they are; the viewport width
    // is then set to the table's full preferred width so that pack shows every column.
    jt.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    JTableColumnAutoSizer.autoSizeColumns(jt, JTC_MARGIN);
    jt.setPreferredScrollableViewportSize(new Dimension(
        jt.getPreferredSize().width,
        jt.getPreferredScrollableViewportSize().height));
    JScrollPane jsp = new JScrollPane(jt);
    jp.add(jsp);
    jt.addMouseListener(new MouseAdapter() {
      @Override
      public void mouseClicked(MouseEvent e) {
        int row = jt.rowAtPoint(e.getPoint());
        int column = jt.columnAtPoint(e.getPoint());
        // While a .trs file is being untersed, every table click is ignored, so no button can fire
        // before the worker writes its result into column 4.
        if (untersing) {
          return;
        }
        if (column == 0) {
          JButton button = (JButton) jt.getValueAt(row, column);
          button.doClick();
          // The click may have put a longer or shorter path in the row, so the columns are
          // refitted and pack resizes the dialog to the new table width.
          JTableColumnAutoSizer.autoSizeColumns(jt, JTC_MARGIN);
          jt.setPreferredScrollableViewportSize(
              new Dimension(jt.getPreferredSize().width,
                  jt.getPreferredScrollableViewportSize().height));
          pack();
          revalidate();
          repaint();
        }
        if (column == 1) {
          JButton button = (JButton) jt.getValueAt(row, column);
          button.doClick();
          JTableColumnAutoSizer.autoSizeColumns(jt, JTC_MARGIN);
          jt.setPreferredScrollableViewportSize(
              new Dimension(jt.getPreferredSize().width,
                  jt.getPreferredScrollableViewportSize().height));
          pack();
          revalidate();
          repaint();
        }
        if (column == 3) {
          JButton button = (JButton) jt.getValueAt(row, column);
          button.doClick();
          // A .trs dat is untersed on its own thread so the dialog stays responsive. shutdown() lets
          // that one task finish but accepts no more tasks.
          if (((String) jt.getValueAt(row, 4)).toUpperCase().endsWith(".TRS")) {
            // A new single-thread executor is created for each .trs selection.
            ExecutorService exec = Executors.newSingleThreadExecutor();
            try {
              // The flag is set on the event thread before the task is submitted, so a second
              // click cannot start another unterse.
              untersing = true;
              exec.execute(() -> {
                try {
                  unterseDat(row);
                } finally {
                  // The flag is cleared in finally, so it is reset even if unterseDat throws.
                  SwingUtilities.invokeLater(() -> untersing = false);
                }
              });
            } catch (Exception excp) { // should never get here
              excp.printStackTrace();
            } finally {
              exec.shutdown();
            }
          } // if .trs
          // This refit runs right after the task is submitted, before the unterse ends, so the
          // .trs path is still shown until unterseDat replaces it.
          JTableColumnAutoSizer.autoSizeColumns(jt, JTC_MARGIN);
          jt.setPreferredScrollableViewportSize(
              new Dimension(jt.getPreferredSize().width,
                  jt.getPreferredScrollableViewportSize().height));
          pack();
          revalidate();
          repaint();
        }
        if (column == 5) { // importing filters
          JButton button = (JButton) jt.getValueAt(row, column);
          button.doClick();
          // The filter is validated only when column 6 holds a path after the button click.
          if (!((String) jt.getValueAt(row, 6)).equals("")) {
            Optional<String> errorMsg = validateFilterFile(
                (String) jt.getValueAt(row, 6));
            if (errorMsg.isPresent()) {
              // The wait cursor is reset before the modal message, so the user does not see a busy
              // cursor over the error.
              setCursor(Cursor.getDefaultCursor());
              JOptionPane
                  .showMessageDialog(MultiEdfDatSelectW.this,
                      "The following filter file:\n"
                          + (String) jt.getValueAt(row, 6)
                          + "\nIs invalid for the following reason:\n"
                          + errorMsg.get()
                          + "\n Please selected a valid .zBNAF or .zBNA file.",
                      "Invalid filter file", JOptionPane.ERROR_MESSAGE);
              // The invalid path is cleared, so OK will not fail again on the same file.
              jt.getModel().setValueAt("", row, 6);

            } else {
              // creating the BNAFilterViewDialog shows the filters
              new BNAFilterViewDialog(
                  MultiEdfDatSelectW.this, cc, gc,
                  importAndShowFilters((String) jt.getValueAt(row, 6)));
            } // if found valid filter file
          } // if a specified filter file

          JTableColumnAutoSizer.autoSizeColumns(jt, JTC_MARGIN);
          jt.setPreferredScrollableViewportSize(
              new Dimension(jt.getPreferredSize().width,
                  jt.getPreferredScrollableViewportSize().height));
          pack();
          revalidate();
          repaint();
        } // importing filter file
      } // mouseClicked
    });

    return (jp);
  } // createTablePanel

  /**
   * OK goes through saveSelections, which closes the dialog only when every row is valid; Cancel
   * closes it without saving favorites.
   */
  private JPanel createButtonPanel() {
    JPanel jp = new JPanel();
    jp.setLayout(new BoxLayout(jp, BoxLayout.X_AXIS));
    JButton okB = new JButton("OK");
    okB.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        saveSelections();
      }
    });
    JButton cancelB = new JButton("Cancel");
    cancelB.addActionListener(new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
        setVisible(false);
        dispose();
      }
    });
    jp.add(Box.createGlue());
    jp.add(okB);
    jp.add(Box.createHorizontalStrut(10));
    jp.add(cancelB);
    jp.add(Box.createGlue());
    return (jp);
  } // createButtonPanel

  /**
   * The first dat line must contain *SEGMENT. The RUNDATE (8 characters) and RUNTIME (11
   * characters) values are then collected from consecutive lines starting with "0", beginning with
   * that first line, and compared with the same values taken from the edf header.
   */
  private int validateEdfDat(String edfFile, String datFile) {
    // RC is one of the static constants: VALID_MATCH (0), INVALID_EDF (-1),
    // INVALID_DAT (-2), EDF_DAT_MISMATCH (-3) or PARSING_EXCEPTION (-4)

    try (BufferedReader indata = new BufferedReader(
        new InputStreamReader(new FileInputStream(new File(datFile))))) {

      String buf = null;
      if ((buf = indata.readLine()) == null
          || !buf.toUpperCase().contains("*SEGMENT")) {
        return (INVALID_DAT);
      }
      // so far looks like a good dat file
      String datRunDT = ""; // create a string that is a concatenation of these
                            // two values
      while (buf.startsWith("0")) { // continuation lines
        if (buf.toUpperCase().contains("RUNDATE=")) {
          int index = buf.toUpperCase().indexOf("RUNDATE=") + 8;
          // The date is put in front and the time appended, so the result is always date followed
          // by time, whichever line comes first; a value shorter than 8 characters makes substring
          // throw, which is reported as PARSING_EXCEPTION.
          datRunDT = buf.substring(index, index + 8) + datRunDT;
          // ditching the time zone for run date
        }
        if (buf.toUpperCase().contains("RUNTIME=")) {
          int index = buf.toUpperCase().indexOf("RUNTIME=") + 8;
          // For example, if "RUNTIME=" starts at index 10, the time is taken from characters 18 to
          // 28.
          datRunDT = datRunDT + buf.substring(index, index + 11);
        }
        buf = indata.readLine();
      } // while continuation lines
      // datRunDT now contains concatenation of rundate and
      // runtime(except time zone)

      // concatenation of the edf rundate and runtime
      String edfRunDT = getEDFRunDT(edfFile);
      // getEDFRunDT reports a bad or unreadable edf header as an empty string.
      if (edfRunDT == "") {
        return (INVALID_EDF);
      }
      // An exact string match is required; a dat with no continuation lines gives an empty value,
      // which fails against any non-empty edf value.
      if (!datRunDT.equals(edfRunDT)) {
        return (EDF_DAT_MISMATCH);
      }
    } catch (Exception e) {
      e.printStackTrace();
      return (PARSING_EXCEPTION);
    }
    return (VALID_MATCH);
  } // validateEdfDat

  /**
   * The first line must start with HEAD. Header lines continue while a line starts with "HEAD" or
   * with five spaces, and their RUNDATE and RUNTIME values are combined in the same date-then-time
   * order as the dat side. An edf header without these keys returns an empty string, which the
   * caller treats as INVALID_EDF.
   */
  private String getEDFRunDT(String edfFile) {
    String rtn = "";
    try (BufferedReader indata = new BufferedReader(
        new InputStreamReader(new FileInputStream(new File(edfFile))))) {

      String buf = null;
      if ((buf = indata.readLine()) == null
          || !buf.toUpperCase().startsWith("HEAD")) {
        return ("");
      }
      // so far looks like a good edf file

      while (buf.startsWith("HEAD") || buf.substring(0, 5).equals("     ")) {
        // header lines start with "HEAD" or are indented continuation lines
        if (buf.toUpperCase().contains("RUNDATE=")) {
          int index = buf.toUpperCase().indexOf("RUNDATE=") + 8;
          rtn = buf.substring(index, index + 8) + rtn;
          // ditching the time zone for run date
        }
        if (buf.toUpperCase().contains("RUNTIME=")) {
          int index = buf.toUpperCase().indexOf("RUNTIME=") + 8;
          rtn = rtn + buf.substring(index, index + 11);
        }
        buf = indata.readLine();
      } // while continuation lines
      // rtn now contains concatenation of rundate and runtime(except time zone)

    } catch (Exception e) {
      e.printStackTrace();
      return ("");
    }
    return (rtn);
  } // getEDFRunDT

  /**
   * This runs on the worker thread. It untersed the file at the dat path in column 4 into a
   * sibling file and, on the event thread, either replaces the path with the new file or clears
   * it.
   */
  private void unterseDat(int row) {
    String tersedDat = (String) jt.getValueAt(row, 4);
    WaitDialog wd = new WaitDialog(this, "Untersing...", "Untersing file",
        false);
    wd.wdShow();
    // For example, /data/sys1.dat.trs is untersed into /data/sys1.dat.trs.untersed, which is
    // deleted when the JVM exits.
    File untersedDat = new File(tersedDat + ".untersed");
    untersedDat.deleteOnExit();
    TerseJ t = new TerseJ();
    int rc = t.unterse(new File(tersedDat), untersedDat);
    System.out.println("Finished the unterse process with rc: " + rc);
    SwingUtilities.invokeLater(() -> {
      wd.wdHide();
      // Only a return code of 1 from TerseJ is treated as success here.
      if (rc == 1) {
        jt.setValueAt(untersedDat.getAbsolutePath(), row, 4);
      } else {
        System.err
            .println("Error untersing file " + tersedDat + ". RC: " + rc);
        JOptionPane.showMessageDialog(null, "Could not unterse "
            + tersedDat.substring(
                tersedDat.lastIndexOf(File.separator) + 1, tersedDat.length())
            + "\nPlease ensure the file is a valid .trs file.", "Unterse Error",
            JOptionPane.ERROR_MESSAGE);
        // Clearing the dat cell means that OK later reports this row as having no .dat file
        // selected.
        jt.setValueAt("", row, 4);
      }
    });
  } // unterseDat

  /**
   * Returns an empty Optional when the file parses as .zBNAF or .zBNA, and otherwise the parse
   * message text.
   */
  private Optional<String> validateFilterFile(String f) {
    // parse the filter file and report why it is invalid, if it is

    SimpleImmutableEntry<FilterMsg, Document> docPair = FilterUtils
        .parseAndValidateFilterFile(new File(f));
    FilterMsg parseMsg = docPair.getKey();
    if (IS_VALID_FILTER_FILE.test(parseMsg)) {
      return Optional.empty();
    } // nothing to return on success
    return (Optional.of(parseMsg.toString())); // return error message on failure
  } // validateFilterFile

  /**
   * Parses the file again and returns the filters keyed by group name, sorted by the TreeMap.
   * "Global Filters" is added only when it is not empty, and each Application enum value adds its
   * own group only when its singleton returns a non-empty map. An invalid file yields an empty
   * map.
   */
  private Map<String, Map<String, List<String>>> importAndShowFilters(String f) {
    // import the filters of the file, grouped by application name

    SimpleImmutableEntry<FilterMsg, Document> docPair = FilterUtils
        .parseAndValidateFilterFile(new File(f));
    FilterMsg parseMsg = docPair.getKey();
    Document doc = docPair.getValue();
    if (!IS_VALID_FILTER_FILE.test(parseMsg)) {
      return (Collections.emptyMap());
    }

    Map<String, Map<String, List<String>>> importMap = new TreeMap<>();
    Map<String, List<String>> globalMap = FilterUtils.importGlobalFilters(doc);
    if (!globalMap.isEmpty()) {
      importMap.put("Global Filters", globalMap);
    }
    Set<Application> bnaApps = EnumSet.allOf(FilterUtils.Application.class);
    for (Application app : bnaApps) {
      Map<String, List<String>> filterMap = FilterUtils
          .getReadWriteSingleton(app).importFilters(doc);
      if (filterMap == null || (filterMap.isEmpty())) {
        continue; // can happen if only global filters exist
      }
      importMap.put(
          FilterUtils.getReadWriteSingleton(app).getAppName(),
          filterMap);
    }

    return importMap;
  } // importAndShowFilters

  /**
   * Rows are checked in order, and the first failing row shows a message and returns; the dialog
   * stays open and nothing is saved. Rows with no edf are skipped, even if they have a dat or
   * filter file.
   */
  private void saveSelections() {
    if (untersing) {
      JOptionPane.showMessageDialog(MultiEdfDatSelectW.this,
          "A .dat file is still being untersed. Please wait until it finishes.",
          "Untersing in progress", JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    // The wait cursor stays on while files are read; each error branch resets it before showing
    // its message.
    setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    // for each row
    for (int row = 0; row < jt.getRowCount(); row++) {
      // if no edf, continue
      if (((String) jt.getValueAt(row, 2)).length() <= 0) {
        continue;
      }

      // if no dat, error
      if (((String) jt.getValueAt(row, 4)).isEmpty()) {
        setCursor(Cursor.getDefaultCursor());
        String edfName = (String) jt.getValueAt(row, 2);
        JOptionPane
            .showMessageDialog(MultiEdfDatSelectW.this,
                "Row " + (row + 1)
                    + " has no .dat file selected. Please select a matching .dat for "
                    + getFileShortName(edfName),
                "No .dat file selected", JOptionPane.ERROR_MESSAGE);
        return;
      }

      // validate that each edf has a matching dat
      int rc = validateEdfDat((String) jt.getValueAt(row, 2),
          (String) jt.getValueAt(row, 4));

      if (rc == INVALID_DAT) {
        setCursor(Cursor.getDefaultCursor());
        JOptionPane
            .showMessageDialog(MultiEdfDatSelectW.this,
                "Row " + (row + 1)
                    + ": Invalid .dat file format detected for the following file:\n"
                    + (String) jt.getValueAt(row, 4)
                    + "\nPlease re-download the .dat file and try again. If downloading the .dat file using FTP, ensure a transfer type of ASCII is used, not binary.",
                "Invalid .dat file", JOptionPane.ERROR_MESSAGE);
        return;
      } else if (rc == EDF_DAT_MISMATCH) {
        setCursor(Cursor.getDefaultCursor());
        JOptionPane
            .showMessageDialog(MultiEdfDatSelectW.this,
                "Row " + (row + 1)
                    + ": The following .edf and .dat file combination are not for the same data:\nedf: "
                    + (String) jt.getValueAt(row, 2) + "\ndat: "
                    + (String) jt.getValueAt(row, 4)
                    + "\nPlease select a .edf and .dat file that are for the same system.",
                "Invalid .edf/.dat combination", JOptionPane.ERROR_MESSAGE);
        return;
      } else if (rc != VALID_MATCH) {
        setCursor(Cursor.getDefaultCursor());
        JOptionPane
            .showMessageDialog(MultiEdfDatSelectW.this,
                "Row " + (row + 1)
                    + ": Internal error validating .edf and .dat files:\nedf: "
                    + (String) jt.getValueAt(row, 2) + "\ndat: "
                    + (String) jt.getValueAt(row, 4)
                    + "\nPlease contact support@helpdesk.example for further assistance.",
                "Internal Logic Error", JOptionPane.ERROR_MESSAGE);
        return;
      }

      // filter file is optional, but if supplied must be valid
      if (!((String) jt.getValueAt(row, 6)).isEmpty()) {
        Optional<String> errorMsg = validateFilterFile(
            (String) jt.getValueAt(row, 6));
        if (errorMsg.isPresent()) {
          setCursor(Cursor.getDefaultCursor());
          JOptionPane.showMessageDialog(MultiEdfDatSelectW.this,
              "The following filter file:\n" + (String) jt.getValueAt(row, 6)
                  + "\nIs invalid for the following reason:\n"
                  + errorMsg.get()
                  + "\n Please selected a valid .zBNAF or .zBNA file.",
              "Invalid filter file", JOptionPane.ERROR_MESSAGE);
          return;
        } // filter file invalid
      } // filter file exists

    } // all rows
    // Reached only when every row with an edf has a matching dat and either no filter or a valid
    // one.
    setFavSelections();
    setCursor(Cursor.getDefaultCursor());
    setVisible(false);
    dispose();
  } // saveSelections

  /**
   * A path with no separator is returned unchanged. A ".untersed" path loses that last extension,
   * so /data/sys1.dat.trs.untersed shows as sys1.dat.trs; any other path shows just the part after
   * the last separator.
   */
  private String getFileShortName(String s) {
    if (s.lastIndexOf(File.separator) == -1) { // no directories
      return s;
    }
    if (s.endsWith(".untersed")) {
      return (s.substring(s.lastIndexOf(File.separator) + 1,
          s.lastIndexOf('.')));
    }
    return (s.substring(s.lastIndexOf(File.separator) + 1, s.length()));
  } // getFileShortName

  // shows only the file name in the file path cells
  class FileNameCellRenderer implements TableCellRenderer {
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
        boolean isSelected, boolean hasFocus, int row, int column) {
      // The model value is the full path; only its short name is drawn, using a new JLabel on each
      // call.
      String name = (String) value;
      return (new JLabel(getFileShortName(name)));
    }
  } // inner class FileNameCellRenderer
} // class
