/*
 * Builds the zEDC report as HTML text from the "EDC.SMT" SmartText template, filling its
 * placeholders and emitting tables. text() takes one of two paths. If an EDCWindow is open, it
 * reads that window's table data in its sorted view order; otherwise it reads the model's records
 * in list order. Either way it writes an overview table summed over all rows, then at most 15
 * detail rows, then per-file-type and grand totals, then the filter text and a column glossary.
 * The totals live in instance fields shared by the helpers, so each table must be preceded by its
 * matching clear call. The frame registers itself with BNAData on construction and unregisters
 * when it closes.
 */
package com.ibm.cpstools.zBNA.gui.zedc;

import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil1;
import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.CLong;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.BNALogicException;
import com.ibm.cpstools.zBNA.model.zedc.EDCModel;
import com.ibm.cpstools.zBNA.model.zedc.EDCOptions;
import com.ibm.cpstools.zBNA.model.zedc.EDCRec;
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

/**
 * Name:     EDC1000.java
 * Function: zBNA zEDC HTML wiki text generation
 */
@SuppressWarnings("boxing")
public class EDC1000 extends GraphText2WObs {
	/**
	 * The CConst passed to the constructor; its graph parameter supplies the EDCModel and its
	 * locale is used by guiOnlyText().
	 */
	private CConst cc;

	private BNAData bnaData ;

	private EDCModel theModel ;
	
	// the graph window
    private final JFrame graphWindow;

/*
 * Returns true if it is ok to generate an instance of this class.
 */
public static boolean isValid(Model aObs, Object aObj, String graphName) {
  // Assumes aObj is a CConst whose graph parameter is an EDCModel; any other object fails the
  // cast. The result is true only when the load is valid and there is at least one record.
  CConst cc = (CConst)aObj;
  EDCModel theModel = (EDCModel)cc.getGraphParm();
  BNAData bnaData = theModel.bnaData ;

  if (bnaData.validLoad && theModel.getRecs().size() > 0) {
	  return true;
  }

  return false ;
}


/**
 * Constructor for EDC1000.
 */
public EDC1000(Model model, Object obj, String aGraphName) {
  super(model, obj,aGraphName);
  cc = (CConst)obj;
  theModel = (EDCModel)cc.getGraphParm();
  bnaData = theModel.bnaData ;
  
  // Window Listener
  graphWindow = this;
  bnaData.addOpenWindow(graphWindow);
  addWindowListener(new WindowAdapter(){
  	  public void windowClosing(WindowEvent e){
  		  bnaData.removeOpenWindow(graphWindow);
  		  EDC1000.this.dispose();
  	    } // windowClosing
      }// WindowAdapter
    );// addWindowListener
}// EDC1000()

/**
 * for HTML (via text()), returns instance of GraphUtil1.blankComponent() 
 * @return instance of GraphUtil1.blankComponent() 
 */
public JComponent chart(){
  // The output is text only, so an empty component stands in the chart slot.
  return GraphUtil1.blankComponent();
} // chart()

/**
 * Generate the wiki HTML text.
 */
public SmartText text() {
	SmartText st = null;

	try {
		// The report is always built with Locale.US, unlike guiOnlyText(), which uses the CConst
		// locale.
		st = new SmartText(java.util.Locale.US,
				"com.ibm.cpstools.zBNA.gui.zedc.EDC.SMT");
		
		// Choose text based on whether the base relative CPC generation is Z15 or
		// later (has accelerator)
		
		boolean hasAccelerator = EDCGConsts.IS_Z15_OR_LATER.test(bnaData.getBaseFamilyKey());
		
		// Each placeholder is set after its section is fetched and before write(); the accelerator
		// flag picks the card or accelerator wording and its matching verb.
		st.getSection("S210");
		
		st.setIn("&SYSID.", bnaData.sysID);
		st.setIn("&ZTYPE.", hasAccelerator ? "Integrated Accelerator for zEDC" : "zEDC Express PCIe cards");
		st.setIn("&IS.", hasAccelerator ? "is" : "are");
		st.setIn("&GEN.", hasAccelerator ? "z15 or later processors" : "zEC12 through z14 processors (z15 and later use the Integrated Accelerator for zEDC)");
		
		// When the EDC window is open, the report mirrors its table, including the user's sort
		// order; otherwise it falls back to the model's records.
		if (bnaData.getActiveBNAWindows().containsKey(EDCWindow.class)) {
			EDCWindow window = (EDCWindow)bnaData.getActiveBNAWindows().get(EDCWindow.class);
			Vector<?> vectorOfVectors = ((EDCTableModel)window.getTable().getModel()).getDataVector();
			
			// is[i] is the model index of view row i. For example, if the sorted view shows model
			// row 7 first, then is[0] == 7, so the HTML lists rows in the order the user sees
			// them.
			int[] is = rearrange(window.getTable());
			SMTable smt1 = new SMTable(st, 70) ;
			generateOverviewTable(window, smt1) ;
			smt1.done();
			
			
			st.getSection("S212");
			st.setIn("&SYSID.", bnaData.sysID);
			
			// formatEDCRowForHTML adds into the per-type arrays, so they must be zeroed first;
			// otherwise a second call to text() would double every total.
			clearEDCTotals();
			smt1 = new SMTable(st, 80) ;
			getEDCRowHeader(smt1);
			for (int i = 0; i < vectorOfVectors.size() && i < 15; i++) {
				Vector<?> v = (Vector<?>)vectorOfVectors.get(is[i]);
				formatEDCRowForHTML(v, smt1);
			}
			// &ROWS. is the smaller of the row count and 15: 40 rows give 15, and 9 rows give 9.
			st.setIn("&ROWS.", vectorOfVectors.size() > 15 ? 15 : vectorOfVectors.size());
			// These totals cover only the rows listed above (at most 15), while the overview table
			// summed every row.
			formatEDCTotalRows(smt1);
			smt1.done();
			st.write();
		}
		else {
			
			SMTable smt1 = new SMTable(st, 70) ;
			// The overview here sums every model record, not only the first 15 shown below.
			generateOverviewTable(theModel.getRecs(),  smt1) ;
			smt1.done();
			
			
			st.getSection("S212");
			st.setIn("&SYSID.", bnaData.sysID);
			
			clearEDCTotals();
			smt1 = new SMTable(st, 80) ;
			getEDCRowHeader(smt1);
			for (int i = 0; i < theModel.getRecs().size() && i < 15; i++) {
				formatEDCRowForHTML(theModel.getRecs().get(i), smt1);
			}
			st.setIn("&ROWS.", theModel.getRecs().size() > 15 ? 15 : theModel.getRecs().size());
			formatEDCTotalRows(smt1);
			smt1.done();
			st.write();	
		}
		
		st.getSection("S214").write();
		
		// Appends the model's filter description section, then writes it.
		st.add(theModel.getFilterSMT(true)).write();
		

		// S216: DSN description
		st.getSection("S216") ;
		SMTable smtUtt = new SMTable(st, 80);
		// col1 and col2 are parallel arrays: entry i of col2 describes heading i of col1. The loop
		// runs over col1.length, so the two arrays must have the same length.
		String[] col1 = {"DSN",
						 "File Type",
						 "Transferred MB",
						 "RW Ratio",
						 "Comp Ratio",
						 "&#916; I/O Count",
						 "&#916; I/O Time Seconds",
						 "&#916; CPU Time Seconds",
						 "&#916; DASD Space MB"
		};
		String[] col2 = {"Data Set Name",
						 "Indicates if the BSAM/QSAM data set is an eligible file type, currently using IBM Z hardware compression (GEN | TLR), or is using zEDC compression. A file type of \"PS\" must be converted to Extended Format before being eligible for zEDC compression.",
						 "Total MBs of data transferred for the data set.",
						 "Provides the read to write ratio of the data. A data set which is 100% read is identified as an 'R' while a data set which is 100% write is identified as a 'W'.",
						 "If the data set is already compressed this will show the current compression ratio.",
						 "A negative value for I/O counts indicates the estimated reduction in the number of I/Os against the data set across the window if moved to zEDC compression.",
						 "Estimation of the change in the amount of time spent doing I/O against the data set across the window if moved to zEDC compression.",
						 "Estimation of the change in the amount of CPU time spent doing I/O against the data set across the filter window if the data set is enabled for zEDC compression.<br> A negative value for estimated CPU time indicates a CPU savings, while positive values indicate an increase in CPU cost.",
						 "Estimation of the change in the amount of DASD Space in MB from using zEDC compression. The field is blank if the data set is 100% Read."
		};
		for (int i = 0; i < col1.length; i++) {
			smtUtt.tr().thl(col1[i]).tdl(col2[i]).etr();
		}
		smtUtt.done();
		st.write();
		
	} // try
	catch (SmartTextException ste) {
		// Turns the checked SmartTextException into the unchecked CP2KLogicException so callers
		// need not handle it.
		throw new CP2KLogicException("zBNA SmartText " + ste);
	}
	return st;
} // text()  

/**
 *  Return EDC GUI onlytext (section "S240").
 */
public SmartText guiOnlyText() {
	try {
		// Emits only the "S240" section, in the CConst locale.
		SmartText st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.zedc.EDC.SMT");
		st.getSection("S240") ;
		st.write();
		return st;
	}
	catch (SmartTextException ste) {
		throw new BNALogicException("EDC.SMT " + ste);
	}
}// guiOnlyText()


/**
 * Maps each view row index to its model index through the table's row sorter, so the table needs a
 * sorter installed.
 */
private int[] rearrange(JTable t) {
	Vector<?> dataVector = ((EDCTableModel)t.getModel()).getDataVector();
	int[] v = new int[dataVector.size()];
	for (int i = 0; i < dataVector.size(); i++)
		v[i] = t.getRowSorter().convertRowIndexToModel(i);
	return v;
}

/** Formats one row of the GUI table data as an HTML table row. */
private void formatEDCRowForHTML(Vector<?> v, SMTable smt) {
	// Columns of v: 1 is the DSN, 2 the file-type text, 3 the transferred MB (Long), 4 the RW
	// ratio, 5 the compression ratio, and 6 to 9 the deltas. The type index comes from matching
	// column 2 against fileTypeValue and selects the total slot.
	int type = -1;
	
	for (int i = 0; i < EDCOptions.fileTypeValue.length; i++) {
		if (EDCOptions.fileTypeValue[i].equals(v.get(2).toString())) {
			type = i;
			break;
		}
	}
	
	// A row whose type text matches no entry is reported on stderr and skipped entirely, with no
	// cells and no totals.
	if (type < 0) {
		System.err.println("Unrecognized type");
		return;
	}
	
	smt.tr();
	smt.tdl(v.get(1).toString());										// DSN
	smt.tdc(v.get(2).toString());										// File Type
	smt.tdr(CLong.toString((Long) v.get(3), 1));						// File MB
	uncompMBTransferTotal[type] += (Long) v.get(3);
	double ratio = (Double) v.get(4);
	String valuel = null;
	// Infinity means all reads and shows "R"; zero means all writes and shows "W". Other ratios
	// get one decimal, a trailing ".0" is dropped, and ":1" is appended, so a formatted "3.0"
	// becomes "3:1" and "2.5" becomes "2.5:1".
	if (ratio == Double.POSITIVE_INFINITY)
		valuel = "R";
	else if (ratio == 0)
		valuel = "W";
	else {
		valuel = CDouble.toString(ratio, 1);
		if (valuel.endsWith(".0")) {
			valuel = valuel.substring(0, valuel.length() - 2);
		}
		valuel = valuel + ":1";
	}
	smt.tdc(valuel); 													// RW Ratio
	valuel = CDouble.toString((Double) v.get(5), 1);
	if (valuel.endsWith(".0")) {
		valuel = valuel.substring(0, valuel.length() - 2);
	}
	valuel = valuel + ":1"; 											
	// A ratio that formats as 1:1 means no current compression and is shown as N/A.
	if (valuel.equals("1:1"))
		valuel = "N/A";
	smt.tdc(valuel); 													// Compress Ratio
	// A null I/O count blanks all four delta cells and adds nothing to the totals. A null DASD
	// value alone blanks only the last cell, so every row keeps nine cells.
	if (v.get(6) != null) {
		smt.tdr(CLong.toString((Long) v.get(6), 1));					// Delta IO Count
		deltaIOCountTotal[type] += (Long) v.get(6); 
		smt.tdr(CDouble.toString((Double) v.get(7), 2));				// Delta IO Time
		deltaIOTimeTotal[type] += (Double) v.get(7); 
		smt.tdr(CDouble.toString((Double) v.get(8), 2));				// Delta CPU Time
		deltaCPUTimeTotal[type] += (Double) v.get(8);
		if (v.get(9) != null) {
			smt.tdr(CDouble.toString((Double) v.get(9), 0));			// Delta File Size
			deltaDASDSpaceTotal[type] += (Double) v.get(9);
		} else {
			smt.tdc("");
		}
	} else {
 		smt.tdc("");
 		smt.tdc("");
 		smt.tdc("");
 		smt.tdc("");
 	}
	smt.etr();
}

private void formatEDCRowForHTML(EDCRec rec, SMTable smt) {
	// The record's type is used directly as the index into fileTypeValue and the total arrays.
	int type = rec.getEDCType();
	
	smt.tr();
	smt.tdl(rec.getDSN());													// DSN
	smt.tdc(EDCOptions.fileTypeValue[type]);								// File Type
	smt.tdr(CLong.toString(rec.getUncompressedMBTransferred(), 1));			// File MB
	uncompMBTransferTotal[type] += rec.getUncompressedMBTransferred();
	double ratio = rec.getRW();
	String valuel = null;
	if (ratio == Double.POSITIVE_INFINITY)
		valuel = "R";
	else if (ratio == 0)
		valuel = "W";
	else {
		valuel = CDouble.toString(ratio, 1);
		if (valuel.endsWith(".0")) {
			valuel = valuel.substring(0, valuel.length() - 2);
		}
		valuel = valuel + ":1";
	}
	smt.tdc(valuel); 														// RW Ratio
	valuel = CDouble.toString(rec.getCompRatio(), 1);
	if (valuel.endsWith(".0")) {
		valuel = valuel.substring(0, valuel.length() - 2);
	}
	valuel = valuel + ":1"; 											
	if (valuel.equals("1:1"))
		valuel = "N/A";
	smt.tdc(valuel); 														// Compress Ratio
	// file type 3 gets no I/O and CPU deltas
	if (rec.getEDCType() != EDCRec.ZEDC) {
		smt.tdr(CLong.toString(rec.getDeltaIOCount(), 1));					// Delta IO Count
		deltaIOCountTotal[type] += rec.getDeltaIOCount(); 
		smt.tdr(CDouble.toString(rec.getDeltaIOTime(), 2));					// Delta IO Time
		deltaIOTimeTotal[type] += rec.getDeltaIOTime(); 
		smt.tdr(CDouble.toString(rec.getDeltaCPUTime(), 2));				// Delta CPU Time
		deltaCPUTimeTotal[type] += rec.getDeltaCPUTime();
	}
	else {
		smt.tdc("");
		smt.tdc("");
		smt.tdc("");
	}
		
	// A zero size delta prints a blank cell rather than "0"; skipping the addition changes
	// nothing.
	if (rec.getDeltaFileSize() != 0) {
		smt.tdr(CDouble.toString(rec.getDeltaFileSize(), 0));				// Delta File Size
		deltaDASDSpaceTotal[type] += rec.getDeltaFileSize();
	} else
		smt.tdc("");

	smt.etr();
}


private void formatEDCTotalRows(SMTable smt) {
	// The spacer row has nine empty cells to match the nine header columns.
	smt.tr();
	smt.tdc("");
	smt.tdc("");
	smt.tdc("");
	smt.tdc("");
	smt.tdc("");
	smt.tdc("");
	smt.tdc("");
	smt.tdc("");
	smt.tdc("");
	smt.etr();
		
	// Only types with transferred MB above zero get a "Total" row. A type with zero MB but nonzero
	// deltas is left out of both its own row and the grand totals. The last slot of each array
	// gathers the grand total during this loop, so the arrays must be cleared before any second
	// call.
	for (int i = 0; i < EDCOptions.fileTypeValue.length; i++) {
		if (uncompMBTransferTotal[i] > 0) {
			smt.tr();
			smt.tdc("Total");
			smt.tdc(EDCOptions.fileTypeValue[i]);
			smt.tdr(CLong.toString(uncompMBTransferTotal[i], 1));
			uncompMBTransferTotal[EDCOptions.fileTypeValue.length] += uncompMBTransferTotal[i];
			smt.tdc("");
			smt.tdc("");
			smt.tdr(CLong.toString(deltaIOCountTotal[i], 1));
			deltaIOCountTotal[EDCOptions.fileTypeValue.length] += deltaIOCountTotal[i];
			smt.tdr(CDouble.toString(deltaIOTimeTotal[i], 2));
			deltaIOTimeTotal[EDCOptions.fileTypeValue.length] += deltaIOTimeTotal[i];
			smt.tdr(CDouble.toString(deltaCPUTimeTotal[i], 2));
			deltaCPUTimeTotal[EDCOptions.fileTypeValue.length] += deltaCPUTimeTotal[i];
			smt.tdr(CDouble.toString(deltaDASDSpaceTotal[i], 0));
			deltaDASDSpaceTotal[EDCOptions.fileTypeValue.length] += deltaDASDSpaceTotal[i];
			smt.etr();
		}
	}
	
	smt.tr();
	smt.tdc("");
	smt.tdc("");
	smt.tdc("");
	smt.tdc("");
	smt.tdc("");
	smt.tdc("");
	smt.tdc("");
	smt.tdc("");
	smt.tdc("");
	smt.etr();
		

	// Grand totals are read from the extra last slot filled by the loop above.
	smt.tr();
	smt.tdc("Totals");
	smt.tdc("");
	smt.tdr(CLong.toString(uncompMBTransferTotal[EDCOptions.fileTypeValue.length], 1));
	smt.tdc("");
	smt.tdc("");
	smt.tdr(CLong.toString(deltaIOCountTotal[EDCOptions.fileTypeValue.length], 1));
	smt.tdr(CDouble.toString(deltaIOTimeTotal[EDCOptions.fileTypeValue.length], 2));
	smt.tdr(CDouble.toString(deltaCPUTimeTotal[EDCOptions.fileTypeValue.length], 2));
	smt.tdr(CDouble.toString(deltaDASDSpaceTotal[EDCOptions.fileTypeValue.length], 0));

	smt.etr();

}

/**
 * Each array holds one slot per file type plus a final slot for the grand total; clearEDCTotals()
 * resets every slot.
 */
private long[] uncompMBTransferTotal = new long[EDCOptions.fileTypeValue.length + 1];
private long[] deltaIOCountTotal = new long[EDCOptions.fileTypeValue.length + 1];
private double[] deltaIOTimeTotal = new double[EDCOptions.fileTypeValue.length + 1];
private double[] deltaCPUTimeTotal = new double[EDCOptions.fileTypeValue.length + 1];
private double[] deltaDASDSpaceTotal = new double[EDCOptions.fileTypeValue.length + 1];



/**
 * Equals the 15-row cap that text() writes as a literal.
 */
private final int MAX_ROWS = 15;

/**
 * The nine headings must stay in step with the nine cells written per row by both
 * formatEDCRowForHTML overloads and by formatEDCTotalRows.
 */
private void getEDCRowHeader(SMTable smt) {
	smt.tr();
	smt.thc("DSN").thc("File Type").thc("Transferred<br>MB").thc("RW Ratio").thc("Comp Ratio").thc("&#916; I/O Count").thc("&#916; I/O Time<br>Seconds").thc("&#916; CPU Time<br>Seconds").thc("&#916; DASD Space<br>MB");
	smt.etr();
}

/**
 * Sums every row returned by the window's EDCTable, counting null cells as zero. It uses the same
 * column indices as the detail rows, and the data-set count is the full row count.
 */
private void generateOverviewTable(EDCWindow window, SMTable smt) {
	
	clearTotals();
	
	Object[][] data = ((EDCTable)window.getTablePane()).getData(false);
	
	for (int i = 0; i < data.length; i++) {
		totalMBTransfer += data[i][3] == null? 0 : (Long)data[i][3];
		deltaIOCount += data[i][6] == null? 0 : (Long)data[i][6];
		deltaIOTime += data[i][7] == null? 0 : (Double)data[i][7];
		deltaCPUTime += data[i][8] == null? 0 : (Double)data[i][8];
		deltaDASDSpace += data[i][9] == null? 0 : (Double)data[i][9];
	}
	    
	smt.tr();
	smt.thl("Total number of zEDC BSAM/QSAM eligible Data Sets"); 									smt.tdr(CInteger.toString(data.length));
	smt.etr();
    
	smt.tr();
	smt.thl("Total number of Transferred MB");														smt.tdr(CLong.toString(totalMBTransfer, 1));
	smt.etr();
    
	smt.tr();
	smt.thl("Estimated &#916; IO Count if all Eligible BSAM/QSAM Data Sets converted to zEDC");		smt.tdr(CLong.toString(deltaIOCount, 0));
	smt.etr();
    
	smt.tr();
	// Times are rounded to whole seconds here, while the detail rows show two decimals.
	smt.thl("Estimated &#916; IO Time Seconds if all Eligible BSAM/QSAM Data Sets converted to zEDC");	smt.tdr(CDouble.toString(deltaIOTime, 0));
	smt.etr();
    
	smt.tr();
	smt.thl("Estimated &#916; CPU Time Seconds if all Eligible BSAM/QSAM Data Sets converted to zEDC");	smt.tdr(CDouble.toString(deltaCPUTime, 0));
	smt.etr();
    
	smt.tr();
	smt.thl("Estimated &#916; DASD Space MB if all Eligible BSAM/QSAM Data Sets converted to zEDC<br>&emsp;(This is a conservative estimate based solely on write activity)");		smt.tdr(CDouble.toString(deltaDASDSpace, 0));
	smt.etr();


}

/**
 * zEDC records still count toward the data-set number and the transferred MB, but their deltas are
 * left out of the estimates.
 */
private void generateOverviewTable(List<EDCRec> filteredRecs, SMTable smt) {
	
	clearTotals();
	
	for (EDCRec rec : filteredRecs) {
		totalMBTransfer += rec.getUncompressedMBTransferred();
		if (rec.getEDCType() != EDCRec.ZEDC) {
			deltaIOCount += rec.getDeltaIOCount();
			deltaIOTime += rec.getDeltaIOTime();
			deltaCPUTime += rec.getDeltaCPUTime();
			deltaDASDSpace += rec.getDeltaFileSize();
		}
	}
	    
	smt.tr();
	smt.thl("Total number of zEDC BSAM/QSAM eligible Data Sets"); 									smt.tdr(CInteger.toString(filteredRecs.size()));
	smt.etr();
    
	smt.tr();
	smt.thl("Total number of Transferred MB");														smt.tdr(CLong.toString(totalMBTransfer, 1));
	smt.etr();
    
	smt.tr();
	smt.thl("Estimated &#916; IO Count if all Eligible BSAM/QSAM Data Sets converted to zEDC");		smt.tdr(CLong.toString(deltaIOCount, 0));
	smt.etr();
    
	smt.tr();
	smt.thl("Estimated &#916; IO Time Seconds if all Eligible BSAM/QSAM Data Sets converted to zEDC");	smt.tdr(CDouble.toString(deltaIOTime, 0));
	smt.etr();
    
	smt.tr();
	smt.thl("Estimated &#916; CPU Time Seconds if all Eligible BSAM/QSAM Data Sets converted to zEDC");	smt.tdr(CDouble.toString(deltaCPUTime, 0));
	smt.etr();
    
	smt.tr();
	smt.thl("Estimated &#916; DASD Space MB if all Eligible BSAM/QSAM Data Sets converted to zEDC<br>&emsp;(This is a conservative estimate based solely on write activity)");		smt.tdr(CDouble.toString(deltaDASDSpace, 0));
	smt.etr();


}

/**
 * Running sums for the overview table, reset by clearTotals() at the start of each
 * generateOverviewTable call.
 */
long totalMBTransfer = 0;
long deltaIOCount = 0;
double deltaIOTime = 0;
double deltaCPUTime = 0;
double deltaDASDSpace = 0;

/**
 * Zeroes every slot, including the grand-total slot, of all five per-type arrays.
 */
private void clearEDCTotals() {
	for (int i = 0; i < EDCOptions.fileTypeValue.length + 1; i++)
		uncompMBTransferTotal[i] = deltaIOCountTotal[i] = 0;
	for (int i = 0; i < EDCOptions.fileTypeValue.length + 1; i++)
		deltaIOTimeTotal[i] = deltaCPUTimeTotal[i] = deltaDASDSpaceTotal[i] = 0;
}

private void clearTotals() {
	totalMBTransfer = deltaIOCount = 0;
	deltaIOTime = deltaCPUTime = deltaDASDSpace = 0;
}

/**
 * Returns the chart attributes; this graph has no chart.
 *
 * @return always null
 */
public ChartAttributes getChartAttributes() {
  // This graph is text only, so there are no chart attributes to return.
  return null;
}

} // class EDC1000
