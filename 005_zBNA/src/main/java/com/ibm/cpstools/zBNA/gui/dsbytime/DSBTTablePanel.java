/*
 * Builds a Swing panel with a sortable, read-only table of I/O statistics, one row per hourly
 * bucket of Raw426Rec records supplied by the caller. getTableData turns each map entry into one
 * row of cells. It uses static helpers that sum I/O counts and take I/O-count-weighted averages of
 * response, pending, connect and disconnect times. initialize builds the table from that data,
 * installs comparators that parse the text cells and per-column renderers, then sizes the columns
 * and the viewport. TCOLUMN ordinals are the column indexes everywhere, so row arrays, comparators
 * and renderers all depend on its declaration order.
 */
package com.ibm.cpstools.zBNA.gui.dsbytime;

import com.ibm.cpstools.IBMpalette.IBMColor;
import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.JTableColumnAutoSizer;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.BNALogicException;
import com.ibm.cpstools.zBNA.MainPanel.MyTableRowSorter;
import com.ibm.cpstools.zBNA.Parser.Raw426Rec;
import com.ibm.cpstools.zBNA.gui.GUIUtils;
import com.ibm.cpstools.zBNA.gui.renderer.TableTimeRenderer;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.text.NumberFormat;
import java.text.ParseException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

public class DSBTTablePanel extends JPanel {
  /**
   * Keys are hour buckets, and each table row comes from one entry, in the map's iteration order.
   */
  private final Map<LocalDateTime, List<Raw426Rec>> recsByHour;

  /**
   * Declaration order fixes the column index: DATE is 0, TOTAL_IO_TIME is 3 and IO_RATE is 4,
   * which the comparator loop relies on. Only TOTAL_IO_TIME holds a Double; every other cell is
   * preformatted text.
   */
  enum TCOLUMN {
    DATE("<html><b>Date</b></html>", String.class)
    , HOUR("<html><b>Hour</b></html>", String.class)
    , JOB("<html><b>Job</b></html>", String.class)
    , TOTAL_IO_TIME("<html><b>Total<br>IOTime</b></html>", Double.class)
    , IO_RATE("<html><b>IO/Sec</b></html>", String.class)
    , IO_INTENSITY("<html><b>IO<br>Intensity</b></html>", String.class)
    , IO_RESP("<html><b>Response<br>Time (ms)</b></html>", String.class)
    , IO_PEND("<html><b>Pending<br>Time (ms)</b></html>", String.class)
    , IO_CONN("<html><b>Connect<br>Time (ms)</b></html>", String.class)
    , IO_DISC("<html><b>Disconnect<br>Time (ms)</b></html>", String.class)
    , INTERRUPT_DELAY("<html><b>IOS Queue +<br>Int. Delay (ms)</b></html>", String.class);

    public static final int size = TCOLUMN.values().length;
    private final String header;
    private final Class<?> colClass;

    TCOLUMN(String header, Class<?> colClass) {
      this.header = header;
      this.colClass = colClass;
    }

    public String getHeader() {
      return header;
    }
    public Class<?> getColClass() {
      return colClass;
    }
  }
  
  /**
   * Two-digit hour of day, e.g. 09 for a 09:00 bucket; the HOUR comparator parses it back to an
   * int.
   */
  private static final DateTimeFormatter HOUR_FMT = DateTimeFormatter.ofPattern("HH");
  private JTable table;
  
  DSBTTablePanel(Map<LocalDateTime, List<Raw426Rec>> recsByHour) {
    this.recsByHour = recsByHour;
    initialize();
  }
  
  private void initialize() {
    this.setLayout(new GridBagLayout());
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.weightx = 1D;
    gbc.weighty = 1D;
    gbc.anchor = GridBagConstraints.NORTHWEST;
    gbc.fill = GridBagConstraints.BOTH;
    this.setBackground(IBMColor.Gray20);
// JTable
    table = new JTable(new DSBTTableModel(getTableData()));
// allow only sorting in this table
    table.setCellSelectionEnabled(false);
    // With both cell and row selection off, clicks on the table do not select anything and the
    // header is used only to sort.
    table.setRowSelectionAllowed(false);
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // The comparators below replace plain string ordering for most columns, since as strings "10"
    // would sort before "9".
    MyTableRowSorter<TableModel> sorter = new MyTableRowSorter<TableModel>(table.getModel());
// supply custom comparator for some columns
    Comparator<String> dateAsStringCompare = new Comparator<String>() {
      @Override
      public int compare(String s1, String s2) {
        // Parses with the same BNAData.dateFmt that getTableData used to write the cell, so dates
        // sort in calendar order rather than text order.
        return LocalDate.parse(s1, BNAData.dateFmt).compareTo(LocalDate.parse(s2, BNAData.dateFmt));
      }
    };
    sorter.setComparator(TCOLUMN.DATE.ordinal(), dateAsStringCompare);
    
    Comparator<String> integerAsStringCompare = new Comparator<String>() {
      @Override
      public int compare(String s1, String s2) {
        // Hour cells hold 00 to 23; a cell that is not an integer throws NumberFormatException.
        return Integer.compare(Integer.parseInt(s1), Integer.parseInt(s2));
      }
    };
    sorter.setComparator(TCOLUMN.HOUR.ordinal(), integerAsStringCompare);
    
    Comparator<String> doubleAsStringCompare = new Comparator<String>() {
      @Override
      public int compare(String s1, String s2) {
        try {
          // A default-locale NumberFormat reads the formatted numeric text; if the start of a cell
          // can't be parsed, the comparison ends in BNALogicException.
          NumberFormat fmt = NumberFormat.getNumberInstance();
          // Comparing s2 to s1 reverses the natural order, so the first ascending click puts the
          // largest value at the top, e.g. 12.5 above 3.0.
          return Double.compare(fmt.parse(s2).doubleValue(), fmt.parse(s1).doubleValue());  // NB swap!
        } catch (ParseException e) {
          throw new BNALogicException("DSBTTable comparator can't parse double value.");
        }
      }
    };
    // Runs from IO_RATE (ordinal 4) to the last column, so TOTAL_IO_TIME, a Double, keeps the
    // sorter's default comparator.
    for (int i = TCOLUMN.IO_RATE.ordinal(); i < TCOLUMN.size; i++) {
      sorter.setComparator(i, doubleAsStringCompare);   // sort all from 4 onwards
    }
    
    table.setRowSorter(sorter);
    
    setRenderers(table);
    // Headers are HTML with <br>, so the preferred header height is doubled below to fit two
    // lines; the font is set first so that height is measured with the table font.
    table.getTableHeader().setFont(table.getFont());
    Dimension d = table.getTableHeader().getPreferredSize();   // room for two lines
    d.height *= 2;   // TODO this kludge feels nasty
    table.getTableHeader().setPreferredSize(d);
    // to control the column widths
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    
    // Runs after the renderers and header font are set and with auto-resize off, so the computed
    // widths stay as set instead of being stretched to the viewport.
    JTableColumnAutoSizer.autoSizeColumns(table, 15);  // width is maxContents plus padding
  // ensure the ScrollPane is sized to the Table
    table.setPreferredScrollableViewportSize(table.getPreferredSize());
// start layout
    JScrollPane jsp = new JScrollPane(table);
    this.add(jsp, gbc);

  }

  /**
   * Centres date, hour and job, right-aligns the numeric text columns and gives TOTAL_IO_TIME the
   * TableTimeRenderer; each column is looked up by its TCOLUMN ordinal.
   */
  private void setRenderers(JTable table) {
    DefaultTableCellRenderer centerRenderer = new DefaultTableCellRenderer();
    centerRenderer.setHorizontalAlignment( JLabel.CENTER );
    DefaultTableCellRenderer rightRenderer = new DefaultTableCellRenderer();
    rightRenderer.setHorizontalAlignment( JLabel.RIGHT );
    TableTimeRenderer ttr = new TableTimeRenderer();
    
    List<TCOLUMN> centerCols = new ArrayList<>(Arrays.asList(TCOLUMN.DATE, TCOLUMN.HOUR, TCOLUMN.JOB));
    centerCols.stream().map(c -> c.ordinal()).forEach(c -> table.getColumnModel().getColumn(c).setCellRenderer(centerRenderer));
    
    List<TCOLUMN> rightCols =  new ArrayList<>(Arrays.asList(TCOLUMN.IO_RATE, TCOLUMN.IO_RESP, TCOLUMN.IO_INTENSITY
        , TCOLUMN.IO_PEND, TCOLUMN.IO_CONN, TCOLUMN.IO_DISC, TCOLUMN.INTERRUPT_DELAY));
    rightCols.stream().map(c -> c.ordinal()).forEach(c -> table.getColumnModel().getColumn(c).setCellRenderer(rightRenderer));
    
    List<TCOLUMN> timeCols =  new ArrayList<>(Arrays.asList(TCOLUMN.TOTAL_IO_TIME));
    timeCols.stream().map(c -> c.ordinal()).forEach(c -> table.getColumnModel().getColumn(c).setCellRenderer(ttr));
  }

  JTable getTable() {
    return table;
  }

  /**
   * Builds a new list on every call, recomputing all statistics from recsByHour; the CSV export
   * calls it too. Example hour with 7200 I/Os and a weighted response of 4.25 ms: TOTAL_IO_TIME is
   * 7200 × 4.25 / 1000 = 30.6, IO_RATE is 2 and intensity is 0.0085 before formatting to 3 places.
   */
  List<Object[]> getTableData() {
    List<Object[]> tableData = new ArrayList<>();
    for (Map.Entry<LocalDateTime, List<Raw426Rec>> entry : recsByHour.entrySet()) {
      Object[] row = new Object[TCOLUMN.size];
      row[TCOLUMN.DATE.ordinal()] = BNAData.dateFmt.format(entry.getKey());
      row[TCOLUMN.HOUR.ordinal()] = HOUR_FMT.format(entry.getKey());
      // Each row aggregates every record in the hour, so the job column holds the fixed text ALL.
      row[TCOLUMN.JOB.ordinal()] = "ALL";
      row[TCOLUMN.TOTAL_IO_TIME.ordinal()] = getIOCount(entry.getValue()) * getIOResponse(entry.getValue()) / 1000.d;
      row[TCOLUMN.IO_RATE.ordinal()] = CDouble.toString(getIORate(entry.getValue()), 0);
      row[TCOLUMN.IO_INTENSITY.ordinal()] = CDouble.toString(getIOIntensity(entry.getValue()), 3);
      row[TCOLUMN.IO_RESP.ordinal()] = CDouble.toString(getIOResponse(entry.getValue()), 3);
      row[TCOLUMN.IO_PEND.ordinal()] = CDouble.toString(getIOPending(entry.getValue()), 3);
      row[TCOLUMN.IO_CONN.ordinal()] = CDouble.toString(getIOConnect(entry.getValue()), 3);
      row[TCOLUMN.IO_DISC.ordinal()] = CDouble.toString(getIODisconnect(entry.getValue()), 3);
      row[TCOLUMN.INTERRUPT_DELAY.ordinal()] = CDouble.toString(getInterruptDelay(entry.getValue()), 3);
      tableData.add(row);
    }
    return tableData;
  }

  String[] getTableHeaders() {
    return Arrays.stream(TCOLUMN.values()).map(c -> c.getHeader()).toArray(String[]::new);
  }

  String[] getTableHeadersCSV() {
    return Arrays.stream(getTableHeaders()).map(s -> GUIUtils.removeHTMLTags(s, false)).toArray(String[]::new);
  }

  /**
   * Sum of getIOTotal over all records; 0 for an empty list.
   */
  static long getIOCount(List<Raw426Rec> r426s) {
    return r426s.stream().mapToLong(r -> r.getIOTotal()).sum();
  }

  /**
   * Each bucket spans one hour, so dividing the count by 3600 gives I/Os per second, e.g. 7200
   * gives 2.0.
   */
  static double getIORate(List<Raw426Rec> r426s) {
    return (double) getIOCount(r426s) / 3600.0d;
  }

  /**
   * Rate times response converted from ms to seconds: 2.0 × (4.25 / 1000) = 0.0085.
   */
  static double getIOIntensity(List<Raw426Rec> r426s) {
    return getIORate(r426s) * (getIOResponse(r426s) / 1000.0d);
  }

  /**
   * Running average weighted by each record's I/O count: 100 I/Os at 2.0 ms, then 300 at 5.0 ms,
   * give 2.0, then (1500 + 200) / 400 = 4.25. Skipping records with no I/O also keeps the first
   * division from being 0/0; an empty or all-zero list returns 0.
   */
  static double getIOResponse(List<Raw426Rec> r426s) {
    double result = 0D;
    double count = 0D;
    for (Raw426Rec rec : r426s) {
      if (rec.getIOTotal() == 0) continue;
      result = ((rec.getIOResponse() * rec.getIOTotal()) + (result * count)) / (rec.getIOTotal() + count);
      count = (double) rec.getIOTotal() + count;
    }
    return result;
  }

  /**
   * Same weighted running average as getIOResponse, applied to pending time; getIOConnect and
   * getIODisconnect repeat it for their own fields.
   */
  static double getIOPending(List<Raw426Rec> r426s) {
    double result = 0D;
    double count = 0D;
    for (Raw426Rec rec : r426s) {
      if (rec.getIOTotal() == 0) continue;
      result = ((rec.getIOPending() * rec.getIOTotal()) + (result * count)) / (rec.getIOTotal() + count);
      count = (double) rec.getIOTotal() + count;
    }
    return result;
  }

  static double getIOConnect(List<Raw426Rec> r426s) {
    double result = 0D;
    double count = 0D;
    for (Raw426Rec rec : r426s) {
      if (rec.getIOTotal() == 0) continue;
      result = ((rec.getIOConnect() * rec.getIOTotal()) + (result * count)) / (rec.getIOTotal() + count);
      count = (double) rec.getIOTotal() + count;
    }
    return result;
  }

  static double getIODisconnect(List<Raw426Rec> r426s) {
    double result = 0D;
    double count = 0D;
    for (Raw426Rec rec : r426s) {
      if (rec.getIOTotal() == 0) continue;
      result = ((rec.getIODisconnect() * rec.getIOTotal()) + (result * count)) / (rec.getIOTotal() + count);
      count = (double) rec.getIOTotal() + count;
    }
    return result;
  }

  /**
   * The part of response time not covered by pending, connect and disconnect, e.g. 4.25 − (0.5 +
   * 2.0 + 1.25) = 0.5 ms. All four averages use the same I/O-count weights, so they can be
   * subtracted directly.
   */
  static double getInterruptDelay(List<Raw426Rec> r426s) {
    return getIOResponse(r426s) - (getIOPending(r426s) + getIOConnect(r426s) + getIODisconnect(r426s));
  }


}
