/*
 * Builds a text-only report on coupling facility structures and the estimated CPU time change if
 * they were encrypted, writing sections of the ENCRYPTION.SMT SmartText template. text() writes an
 * overview table with the structure count and summed estimated cost, then a detail table of at
 * most MAX_ROWS rows, the model's filter text and a column legend. If a CFEncryptionWindow is
 * open, the detail rows come from its table in that table's current sort order. Otherwise they
 * come from the model's record list in list order. The constructor registers the frame with
 * BNAData and removes it again when the window closes.
 */
package com.ibm.cpstools.zBNA.gui.cfencryption;

import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil1;
import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.BNALogicException;
import com.ibm.cpstools.zBNA.model.cfencryption.CFEncryptionModel;
import com.ibm.cpstools.zBNA.model.cfencryption.CFEncryptionRec;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.graph.GraphText2WObs;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTable;

public class CFE1000 extends GraphText2WObs {
  private CConst cc;
  private BNAData bnaData;
  private CFEncryptionModel theModel;
  private final JFrame graphWindow;

  /**
   * Caps the detail table; with 20 records, 15 rows are written and &ROWS. is set to 15.
   */
  private final int MAX_ROWS = 15;

  /**
   * The report is offered only when the data load succeeded and the model holds at least one
   * record. The CConst graph parameter must be a CFEncryptionModel.
   */
  public static boolean isValid(Model aObs, Object aObj, String graphName) {
    CConst cc = (CConst) aObj;
    CFEncryptionModel theModel = (CFEncryptionModel) cc.getGraphParm();
    BNAData bnaData = theModel.bnaData;
    if (bnaData.validLoad && theModel.getAllRecs().size() > 0)
      return true;
    return false;
  }

  public CFE1000(Model model, Object obj, String aGraphName) {
    super(model, obj, aGraphName);
    cc = (CConst) obj;
    theModel = (CFEncryptionModel) cc.getGraphParm();
    bnaData = theModel.bnaData;
    // Kept so the close listener below removes this same frame from BNAData's open-window list
    // before disposing it.
    graphWindow = this;
    bnaData.addOpenWindow(graphWindow);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        bnaData.removeOpenWindow(graphWindow);
        dispose();
      }
    });
  }

  @Override
  public JComponent chart() {
    // No chart is drawn, since the whole report is produced by text().
    return GraphUtil1.blankComponent();
  }

  @Override
  public SmartText text() {
    SmartText st = null;

    try {
      // The report is built with Locale.US, while guiOnlyText uses the CConst locale.
      st = new SmartText(Locale.US, "com.ibm.cpstools.zBNA.gui.cfencryption.ENCRYPTION.SMT");
      st.getSection("S410");
      st.setIn("&SYSID.", bnaData.sysID);
      st.write();

      SMTable smt = new SMTable(st, 40);
      generateOverviewTable(smt);
      smt.done();
      st.write();

      st.getSection("S412");
      st.setIn("&SYSID.", bnaData.sysID);
      // An open CFEncryptionWindow takes precedence, so the report mirrors the rows as the user
      // sees them in that window.
      if (bnaData.getActiveBNAWindows().containsKey(CFEncryptionWindow.class)) {
        CFEncryptionWindow window = (CFEncryptionWindow) bnaData.getActiveBNAWindows().get(CFEncryptionWindow.class);
        Vector<?> vectorOfVectors = ((CFEncryptionTableModel) window.getTable().getModel()).getDataVector();
        // is[i] is the model row shown at view position i, so rows are emitted in the table's
        // sorted view order.
        int[] is = rearrangeCF(window.getTable());

        smt = new SMTable(st, 80);
        getCFEncryptionRowHeader(smt);
        // Both bounds stop the loop at the smaller of the row count and MAX_ROWS; for 4 rows, all
        // 4 are written.
        for (int i = 0; i < vectorOfVectors.size() && i < MAX_ROWS; i++) {
          Vector<?> v = (Vector<?>) vectorOfVectors.get(is[i]);
          formatCFEncryptionRowForHTML(v, smt);
        }
        // &ROWS. reports how many rows were actually written, that is min(size, MAX_ROWS).
        st.setIn("&ROWS.", (vectorOfVectors.size() > MAX_ROWS) ? MAX_ROWS : vectorOfVectors.size());
        smt.done();
        st.write();
      } else {
        smt = new SMTable(st, 80);
        getCFEncryptionRowHeader(smt);
        List<CFEncryptionRec> recs = theModel.getAllRecs();

        for (int i = 0; i < recs.size() && i < MAX_ROWS; i++) {
          formatCFEncryptionRowForHTML(recs.get(i), smt);
        }

        st.setIn("&ROWS.", (recs.size() > MAX_ROWS) ? MAX_ROWS : recs.size());

        smt.done();
        st.write();
      }
      st.getSection("S414").write();
      st.add(theModel.getFilterSMT(true)).write();

      st.getSection("S416");
      SMTable smtUtt = new SMTable(st, 80);
      // col1 and col2 are paired by index and must have the same length, because each pair becomes
      // one legend row.
      String[] col1 = new String[] { "CF Name", "Structure Name", "Structure Type", "MB Transferred", "Currently Encrypted",
            "Encryption Estimated &#916;CPU Time", "Request Rate", "SYNC %", };
      String[] col2 = new String[] {
            "The name of the Coupling Facility",
            "The name of the structure",
            "List or Cache",
            "Total MBs of data transferred for the structure as reported in the SMF data",
            "YES | NO. Current encryption status of the structure",
            "Reported only for structures which are not encrypted it provides the estimated change in CPU time to encrypt the structure.",
            "The overall request rate, SYNC and ASYNC, to the structure as reported in the SMF data.",
            "The percentage of the request rate which was issued SYNC"
      };
      for (int i = 0; i < col1.length; i++) {
        smtUtt.tr().thl(col1[i]).tdl(col2[i]).etr();
      }
      smtUtt.done();
      st.write();
    } catch (SmartTextException ste) {
      // Template errors are rethrown unchecked, so text() either returns the completed SmartText
      // or throws.
      throw new CP2KLogicException("zBNA SmartText " + ste);
    }

    return st;
  }

  /**
   * Writes only section S10, in the CConst locale, and turns template errors into
   * BNALogicException.
   */
  public SmartText guiOnlyText() {
    try {
      SmartText st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.cfencryption.ENCRYPTION.SMT");
      st.getSection("S10");
      st.write();

      return st;
    } catch (SmartTextException ste) {
      throw new BNALogicException("ENCRYPTION.SMT " + ste);
    }
  }

  /**
   * Returns the array of model rows indexes corresponding to the view in the JTable.
   * 
   * @param t the table whose view order is used
   * @return the model row index for each view row
   */
  private int[] rearrangeCF(JTable t) {
    Vector<?> dataVector = ((CFEncryptionTableModel) t.getModel()).getDataVector();
    // Sized by the model row count, with each view index mapped through the table's RowSorter. The
    // table must therefore have a RowSorter set.
    int[] v = new int[dataVector.size()];
    for (int i = 0; i < dataVector.size(); i++) {
      v[i] = t.getRowSorter().convertRowIndexToModel(i);
    }
    return v;
  }

  /**
   * Writes a row to output HTML document from a row in the model row format
   * 
   * @param v
   * @param smt
   */
  private void formatCFEncryptionRowForHTML(Vector<?> v, SMTable smt) {
    // Expects the window's row layout, with cells 1 to 8 written in order and cell 0 skipped.
    // Cells 4, 6 and 8 must be Double where present, and cells 6 to 8 may be null.
    smt.tr();
    smt.tdc(v.get(1).toString()); // CF Name

    smt.tdc(v.get(2).toString()); // Structure Name
    smt.tdc(v.get(3).toString()); // List or Cache

    double mb = ((Double) v.get(4)).doubleValue();
    smt.tdr(CDouble.toString(mb, 1)); // MB Transferred

    smt.tdc(v.get(5).toString()); // Currently Encrypted

    // A null cell becomes an empty centred cell, while a value is right-aligned. For example, cost
    // 0.5 is written with 2 decimals through CDouble.
    if (v.get(6) != null) {
      double cost = ((Double) v.get(6)).doubleValue();
      smt.tdr(CDouble.toString(cost, 2));
    } else
      smt.tdc(""); // Encryption Estimated &#916 CPU Time

    if (v.get(7) != null) {
      smt.tdr(v.get(7).toString());
    } else
      smt.tdc(""); // Request Rate

    if (v.get(8) != null) {
      double requestRate = ((Double) v.get(8)).doubleValue();
      smt.tdr(CPercent.toString(requestRate, 1));
    } else
      smt.tdc(""); // % Sync Req

    smt.etr();
  }

  /**
   * Writes a row to output HTML document from a model object containing the CF Encryption information for
   * the CF structure
   * 
   * @param rec
   * @param smt
   */
  private void formatCFEncryptionRowForHTML(CFEncryptionRec rec, SMTable smt) {
    smt.tr();
    smt.tdc(rec.getCFName()); // CF Name
    smt.tdc(rec.getStructureName()); // Structure Name
    smt.tdc(rec.getStructureType()); // List or Cache
    double mb = rec.getTotalValidMBXferForTable();
    smt.tdr(CDouble.toString(mb, 1)); // MB Transferred
    smt.tdc(rec.getEncrypted()); // Currently Encrypted
    // A zero estimated cost leaves the cell blank rather than showing a formatted zero. Request
    // rate is handled the same way below.
    if (rec.getEstCostForTable() != 0.0) {
      smt.tdr(CDouble.toString(rec.getEstCostForTable(), 2)); // Encryption Estimated &#916 CPU Time
    } else {
      smt.tdc(""); // Encryption Estimated &#916 CPU Time
    }
    if (rec.getTotalValidReqRate() != 0.0) {
      smt.tdr(CDouble.toString(rec.getTotalValidReqRate(), 2)); // Request Rate
    } else {
      smt.tdc(""); // Request Rate
    }
    // Only non-negative, non-NaN sync percentages are printed, with 1 decimal through CPercent;
    // any other value gives a blank cell.
    if (rec.getTotalValidSynchPercent() >= 0.0 && !Double.isNaN(rec.getTotalValidSynchPercent())) {
      smt.tdr(CPercent.toString(rec.getTotalValidSynchPercent(), 1)); // % Sync Req
    } else {
      smt.tdc(""); // % Sync Req
    }
    smt.etr();
  }

  private void getCFEncryptionRowHeader(SMTable smt) {
    // The header order must match the column order written by both formatCFEncryptionRowForHTML
    // overloads. The br tags split the labels over lines in the HTML output.
    smt.tr();
    smt.thc("CF Name")
        .thc("Structure Name")
        .thc("Structure<br>Type")
        .thc("MB<br>Transferred")
        .thc("Currently<br>Encrypted")
        .thc("Encryption<br>Estimated<br>&#916 CPU Time")
        .thc("Request<br>Rate")
        .thc("Synchronous<br>Percent");
    smt.etr();
  }

  /**
   * Writes the structure count and the total estimated CPU time change to the overview table.
   * 
   * @param smt
   */
  private void generateOverviewTable(SMTable smt) {
    List<CFEncryptionRec> allCFRecs = theModel.getAllRecs();

    // Sums getEstCostForTable over every record, including zero-cost ones. For example, costs 1.5,
    // 0.0 and 2.25 give a total of 3.75, printed with 2 decimals.
    double totalDeltaCPU = 0.0;
    for (CFEncryptionRec rec : allCFRecs)
      totalDeltaCPU += rec.getEstCostForTable();

    smt.tr();
    smt.thl("Total number of Coupling Facility structures eligible for encryption");
    // The count is the size of the model's full record list, not the number of detail rows shown.
    smt.tdr(CInteger.toString(allCFRecs.size(), 0));
    smt.etr();
    smt.tr();
    smt.thl("Encryption Estimated &#916; CPU Time if all eligible structures are encrypted");
    smt.tdr(CDouble.toString(totalDeltaCPU, 2));
    smt.etr();
  }

  @Override
  /**
   * Overrides abstract method and returns null because the graph is only text based
   */
  public ChartAttributes getChartAttributes() {
    return null;
  }
}
