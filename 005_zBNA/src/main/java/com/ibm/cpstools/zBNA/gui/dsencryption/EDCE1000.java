/*
 * Builds a text-only report page listing up to 15 data sets with their estimated encryption, zEDC
 * compression and combined CPU time deltas, followed by a totals row, the active filters and a
 * column glossary. When a DSEncryptionWindow is open, rows come from its table in the on-screen
 * sorted order. Otherwise they come from the model's records in stored order. The constructor adds
 * the frame to BNAData's open-window list, and closing the frame removes it again.
 */
package com.ibm.cpstools.zBNA.gui.dsencryption;

import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil1;
import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CLong;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.BNALogicException;
import com.ibm.cpstools.zBNA.Parser.Raw426Rec;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.edcdsencryption.EDCDSEncryptionModel;
import com.ibm.cpstools.zBNA.model.edcdsencryption.EDCDSRec;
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
 * Text-only page listing data sets with their estimated encryption and
 * zEDC compression CPU costs.
 */

public class EDCE1000 extends GraphText2WObs {

	/** @see com.ibm.cpstools.zCP3000.utils.CConst */ 
	private CConst cc;   
	
	/** A typed reference to bnaData */
	private BNAData bnaData; 
	
	/** A type reference to the zBNA data model object */
	private EDCDSEncryptionModel theModel;
	
	/** Used to keep reference to this window */
	private final JFrame graphWindow;
	/**
	 * Caps both the rows printed and the rows summed, so the totals cover only the listed data
	 * sets.
	 */
	private final int MAX_ROWS = 15;
	
	/**
	 * The page is valid when the data loaded and the model has records.
	 */
	public static boolean isValid(Model aObs, Object aObj, String graphName) {
		CConst cc = (CConst) aObj;
		BNAModel modelParm[] = (BNAModel[]) cc.getGraphParm();
        // Index 1 of the graph parameters must hold the EDCDSEncryptionModel; the same slot is
        // read in the constructor.
        EDCDSEncryptionModel theModel = (EDCDSEncryptionModel) modelParm[1];
        BNAData bnaData = theModel.bnaData;
		
        // The page is valid only when the load succeeded and at least one record exists.
        if ((bnaData.validLoad) && (theModel.allRecs.size() > 0)) { 
			return true; 
		} else {
			return false;
		}

	}

	/**
     * Constructor
     * 
     * @param model the data source
     * @param obj a CConst whose graph parameters hold the BNA models
     * @param aGraphName the chart's key string
     */
	public EDCE1000(Model model, Object obj, String aGraphName) {
        super(model, obj, aGraphName);

        this.cc = (CConst)obj;
        BNAModel modelParm[] = (BNAModel[]) cc.getGraphParm();
        
        this.theModel = (EDCDSEncryptionModel) modelParm[1];
        this.bnaData = theModel.bnaData;
        

        graphWindow = this;      // used to dispose window if bnaData cleared or reload
        bnaData.addOpenWindow(graphWindow);
	    // Removes the frame from BNAData's list before disposing, so the list never keeps a closed
	    // window.
	    addWindowListener(new WindowAdapter() 
			{ 
			  public void windowClosing(WindowEvent e) 
			  { 
				bnaData.removeOpenWindow(graphWindow);
				dispose();  
			  }  
			});
         
	
	}

	/**
	 * Chart method; this page has no chart, so a blank component is returned.
	 */	
	public JComponent chart() {
		return GraphUtil1.blankComponent();		
	}
	
    /**
     * This is a text report (page/show).
     * <p>
     * This method needs to produce the text that will be on the page as a SmartText object. 
     *
     * @return <i>SmartText</i> object.
     *
     */
	public SmartText text() {
		SmartText st = null;
		
		try { 
			
			// The report text always uses US locale, while guiOnlyText uses the locale from cc.
			st = new SmartText(Locale.US, "com.ibm.cpstools.zBNA.gui.dsencryption.ENCRYPTION.SMT");
			
			st.getSection("S510");
			st.setIn("&SYSID.", bnaData.sysID);
			
			SMTable smt = new SMTable(st, 80);
			
			long encrMBTotal = 0;
			long compMBTotal = 0;
			double encrDeltaCPUTotal = 0.0;
			double compDeltaCPUTotal = 0.0;
			double combinedDeltaCPUTotal = 0.0;
			// Using the live table makes the report follow the user's current sort instead of
			// model order.
			if(bnaData.getActiveBNAWindows().containsKey(DSEncryptionWindow.class)) {
				DSEncryptionWindow window = (DSEncryptionWindow) bnaData.getActiveBNAWindows().get(DSEncryptionWindow.class);
				Vector<?> vectorOfVectors = ((EDCDSEncryptionTableModel) window.getEDCDSTable().getModel()).getDataVector();
				// newrows has one entry per model row, so newrows[i] is valid for every i the loop
				// reaches.
				int newrows[] = rearrangeDS(window.getEDCDSTable());
				getEDCEncryptionRowHeader(smt);
				// For example, 40 rows print and sum only 15, and &ROWS. becomes 15; 7 rows print
				// all 7.
				for (int i = 0; i < vectorOfVectors.size() && i < MAX_ROWS; i++) {
					Vector<?> v = (Vector<?>) vectorOfVectors.get(newrows[i]);
					formatEDCEncryptionRowForHTML(v, smt);
					// Columns 4 and 11 are unboxed directly, so a null there throws; cost columns
					// 5, 9 and 12 may be null, which prints blank and adds 0.0.
					encrMBTotal += (Long)v.get(4);
					encrDeltaCPUTotal += (v.get(5) == null ? 0.0 : (Double)v.get(5));
					compDeltaCPUTotal += (v.get(9) == null ? 0.0 : (Double)v.get(9));
					compMBTotal += (Long)v.get(11);
					combinedDeltaCPUTotal += (v.get(12) == null ? 0.0 : (Double)v.get(12));
				}
				st.setIn("&ROWS.", (vectorOfVectors.size()>MAX_ROWS?MAX_ROWS:vectorOfVectors.size()));
			}else {
				getEDCEncryptionRowHeader(smt);
				// The fallback path reads the same fields from each record, with zero costs adding
				// nothing, matching the null case above.
				List<EDCDSRec> recs = theModel.getAllRecs();
				for (int i = 0; i < recs.size() && i < MAX_ROWS; i++) {
					formatEDCEncryptionRowForHTML(recs.get(i), smt);
					encrMBTotal += recs.get(i).getCompressedMBTransferred();
					encrDeltaCPUTotal += recs.get(i).getEstEncrCost();
					compDeltaCPUTotal += recs.get(i).getEstEDCCost();
					compMBTotal += recs.get(i).getTotalCompressedMB();
					combinedDeltaCPUTotal += recs.get(i).getEstEncrWithComprCost();
				}
				st.setIn("&ROWS.",(recs.size()>MAX_ROWS?MAX_ROWS:recs.size()));
			}
			
			// Spacer row of 11 empty cells, one per header column.
			smt.tr();
			for(int i = 0; i < 11; i++) {
				smt.tdc("");
			}
			smt.etr();
			
			// The 11 cells line up with the header: the totals sit under encrypted MB, encryption
			// CPU, compression CPU, compressed MB and the combined CPU columns.
			smt.tr();
			smt.tdc("<b>Total</b>");
			smt.tdc("");
			smt.tdc("");
			smt.tdr(CLong.toString(encrMBTotal, 0));
			smt.tdr(CDouble.toString(encrDeltaCPUTotal, 2));
			smt.tdc("");
			smt.tdc("");
			smt.tdr(CDouble.toString(compDeltaCPUTotal, 2));
			smt.tdc("");
			smt.tdr(CLong.toString(compMBTotal, 0));
			smt.tdr(CDouble.toString(combinedDeltaCPUTotal, 2));
			smt.etr();
			
			// The table is finished before writing, so section S510 is output with the table
			// included.
			smt.done();
			st.write();			
			
			st.getSection("S512").write();
			
			// Appends the model's filter description so the reader knows which data sets were
			// considered.
			st.add(theModel.getFilterSMT(true)).write();

			st.getSection("S514");
			SMTable smtUtt = new SMTable(st, 80);
			
			// col1 and col2 are parallel arrays of 10 entries, one glossary row per column except
			// the data set name; the loop runs over col1, so col2 must be at least as long.
			String col1[] = { "Type", "Currently Encrypted", "Encrypted MB Transferred", "Encryption Estimated &#916;CPU Time",
								"Compression Type", "Compression Ratio", "Compression Estimated &#916;CPU Time", 
								"Estimated Compression Ratio", "Compressed MB Transferred", "Encryption of Compressed Data Estimated &#916;CPU Time"};
			
			// Builds a nested table of each processed data set type with its long name, shown
			// inside the Type description.
			SmartText dsText = new SmartText();
			SMTable dsTable = new SMTable(dsText);
			for(Raw426Rec.DSType type : theModel.getProcessThisType()) {
				dsTable.tr();
				dsTable.tdc(type.toString());
				dsTable.tdc(type.getLongName());
				dsTable.etr();
			}
			// The nested table is closed by adding the tag as text rather than by calling done().
			dsText.add("</table>");
			
			String col2[] = { "Indicates the file type of the data set.<br>"+dsText.toString(), 
					"YES | NO. Indicates if the data set is currently encrypted by DFSMS.", 
					"Total MBs of data transferred for the data set as reported in the SMF data.", 
					"Reported only for data sets which are not encrypted, it provides the estimated change in CPU time to encrypt the data set",  
					"None | TLRD | GEN | ZEDC. Indicates if the data set is compressed. Tailored, Generic, or zEDC compression are supported.", 
					"If the data set is already compressed this will show the current compression ratio.", 
					"Estimation of the change in the amount of CPU time spent doing I/O against the data set across the window if moved to zEDC compression. A negative value for estimated CPU time indicates a CPU savings, while positive values indicates an increase in CPU cost", 
					"Estimates the compression ratio if the data set is moved to zEDC compression.", 
					"Projected MBs of data transferred for the data set if moved to zEDC compression", 
					"Estimated change in CPU time to encrypt the data set if moved to zEDC compression before encryption takes place."};
			
			for(int i = 0; i < col1.length; i++) {
				smtUtt.tr().thl(col1[i]).tdl(col2[i]).etr();
			}			
			smtUtt.done();
			st.write();
			
			dsText = null;
			dsTable = null;
			return st;
		} catch (SmartTextException ste) {
			// Turns the checked SmartTextException into an unchecked error for callers of text().
			throw new CP2KLogicException("zBNA SmartText "+ste);
		}

		
	}
	
    /**
     * A text report that is supplemental to the text() method's output,
     * shown only in the gui window.
	 *
     * @return SmartText object
	 *
	 */
	public SmartText guiOnlyText() {

		try { 
				// Section S10 is written as it stands, with no substitutions.
				SmartText st = new SmartText(cc.getLocale(),"com.ibm.cpstools.zBNA.gui.dsencryption.ENCRYPTION.SMT");
				st.getSection("S10");
				st.write();
		
			return st;
		} catch (SmartTextException ste) {
					throw new BNALogicException("ENCRYPTION.SMT "+ste);
		}

	}
	
	public ChartAttributes getChartAttributes() {
		// This page has no chart, so it supplies no chart attributes.
		return null;
	}
	
	/**
	 * Utility method that maps each view row of the table to its model row, giving the sorted order.
	 */
	private int[] rearrangeDS(JTable t) {
		// The table must have a row sorter. Entry i is the model row shown at view position i; for
		// example, if a sort shows model row 3 first, v[0] is 3.
		Vector<?> dataVector = ((EDCDSEncryptionTableModel) t.getModel()).getDataVector();
		int v[] = new int[dataVector.size()];
		for(int i = 0; i < dataVector.size(); i++) {
			v[i] = t.getRowSorter().convertRowIndexToModel(i);
		}
		return v;
	}
	
	/**
	 * Utility function to format a row of the table using the Vector<?> passed from the table.
	 */
	private void formatEDCEncryptionRowForHTML(Vector<?> v, SMTable smt) {
		// Reads table indexes 1 to 7 and 9 to 12 in header order, skipping 0 and 8. A null cost
		// prints an empty centered cell instead of a number.
		smt.tr();
		smt.tdl(v.get(1).toString());
		smt.tdc(v.get(2).toString());
		smt.tdc(v.get(3).toString());
		smt.tdr(CLong.toString(((Long)v.get(4)).longValue(), 1));
		if(v.get(5) != null) {
			smt.tdr((CDouble.toString(((Double)v.get(5)).doubleValue(), 2)));
		}else {
			smt.tdc("");
		}
		smt.tdc(v.get(6).toString());
		smt.tdc(v.get(7).toString());
		if(v.get(9) != null) {
			smt.tdr((CDouble.toString(((Double)v.get(9)).doubleValue(), 2)));
		}else {
			smt.tdc("");
		}
		smt.tdc(v.get(10).toString());
		smt.tdr(CLong.toString(((Long)v.get(11)).longValue(), 1));
		if(v.get(12) != null) {
			smt.tdr((CDouble.toString(((Double)v.get(12)).doubleValue(), 2)));
		}else {
			smt.tdc("");
		}
		smt.etr();
	}

	/**
	 * Utility function to format a row of the table using the EDCDSRec passed from the model.
	 */
	private void formatEDCEncryptionRowForHTML(EDCDSRec rec, SMTable smt) {
		// A cost of exactly 0.0 prints blank, so model-order rows match the blank cells of the
		// table path.
		smt.tr();
		smt.tdl(rec.getDSN());
		smt.tdc(rec.getEncryptionDSTypeAsString());
		smt.tdc(rec.getEncrypted());
		smt.tdr(CLong.toString(rec.getCompressedMBTransferred(), 1));
		if(rec.getEstEncrCost() != 0.0) {
			smt.tdr((CDouble.toString(rec.getEstEncrCost(), 2)));
		}else {
			smt.tdc("");
		}
		smt.tdc(rec.getDSCompressionTypeString());
		smt.tdc(rec.getCompRatioAsString());
		if(rec.getEstEDCCost() != 0.0) {
			smt.tdr((CDouble.toString(rec.getEstEDCCost(), 2)));
		}else {
			smt.tdc("");
		}
		smt.tdc(rec.getEDCEstCompRatioAsString());
		smt.tdr(CLong.toString(rec.getTotalCompressedMB(), 1));
		if(rec.getEstEncrWithComprCost() != 0.0) {
			smt.tdr((CDouble.toString(rec.getEstEncrWithComprCost(), 2)));
		}else {
			smt.tdc("");
		}
		smt.etr();
	}
	
	private void getEDCEncryptionRowHeader(SMTable smt) {
		// Eleven header cells, matching the row formatters, the spacer row and the totals row.
		smt.tr();
		smt.thc("Data Set Name").thc("Type").
			thc("Currently Encrypted").
			thc("Encrypted<br>MB<br>Transferred").thc("Encryption<br>Estimated<br>&#916 CPU Time").
			thc("Compression<br>Type").thc("Compression<br> Ratio").thc("Compression<br>Estimated<br>&#916 CPU Time").
			thc("Estimated<br>Compression<br>Ratio").thc("Compressed<br>MB<br>Transferred").thc("Encryption of<br>Compressed Data<br>Estimated<br>&#916 CPU Time");
		smt.etr();
	}
	
}
