/*
 * Builds a text-only report window for data set encryption. It shows a summary of how many records
 * are eligible and their total estimated CPU cost, then a detail table of at most 15 data sets
 * followed by a totals row, then the active filter description and a column legend. The
 * constructor adds the frame to the shared BNAData open-window list, and closing the window
 * removes it again. Detail rows come from the open DSEncryptionWindow's table, in its current
 * sorted order, when that window is active; otherwise they come from the model's records in list
 * order.
 */
package com.ibm.cpstools.zBNA.gui.dsencryption;

import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil1;
import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.BNALogicException;
import com.ibm.cpstools.zBNA.Parser.Raw426Rec;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.dsencryption.DSEncryptionModel;
import com.ibm.cpstools.zBNA.model.dsencryption.DSEncryptionRec;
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

public class DSE1000 extends GraphText2WObs{
	
	private CConst cc = null;
	private BNAData bnaData;
	private DSEncryptionModel theModel;
	private final JFrame graphWindow;
	private final int MAX_ROWS = 15;
	
	/**
	 * Only the first element of the graph parameter array is used, and it must be a
	 * DSEncryptionModel. The graph is offered only when the load was valid and the model holds at
	 * least one record.
	 */
	public static boolean isValid(Model aObs, Object aObj, String graphName){
		CConst cc = (CConst) aObj;
		BNAModel[] theModel = (BNAModel[]) cc.getGraphParm();
		DSEncryptionModel m = (DSEncryptionModel) theModel[0];
		BNAData data = m.bnaData;
		
		if (data.validLoad && (m.allRecs.size() > 0)) {
			return true;
		}
		return false;
	}
	
	/**
	 * The frame registers itself in bnaData's open windows. The closing listener removes it before
	 * dispose, so the list does not keep a closed frame.
	 */
	public DSE1000(Model aModel, Object aObj, String aGraphName) {
        super(aModel, aObj, aGraphName);
        cc = (CConst) aObj;
        BNAModel[] theModel = (BNAModel[]) cc.getGraphParm();
        this.theModel = (DSEncryptionModel) theModel[0];
        bnaData = this.theModel.bnaData;
        graphWindow = this;
        bnaData.addOpenWindow(graphWindow);
        addWindowListener(new WindowAdapter(){
            @Override
			public void windowClosing(WindowEvent e) {
                bnaData.removeOpenWindow(graphWindow);
                dispose();
            }
        });
	}

	@Override
	public JComponent chart() {
		// No chart is drawn; the window's content comes entirely from text().
		return(GraphUtil1.blankComponent());
	}
	
	@Override
	public ChartAttributes getChartAttributes() {
		return null;
	}

	@Override
	public SmartText text() {
		SmartText st = null;
		try {
            // Get Summary section and build tables
			st = new SmartText(Locale.US, "com.ibm.cpstools.zBNA.gui.dsencryption.ENCRYPTION.SMT");
            // With an empty record list, only this message is written, and none of the sections or
            // tables are produced.
            if (theModel.allRecs.size() <= 0) {
                st.add("No data is available. Please adjust your filters.");
                st.write();
                return st;
            }
			st.getSection("S210");
			st.setIn("&SYSID.", bnaData.sysID); // set subtitle
			st.write();
			SMTable smt = new SMTable(st, 40);
			generateOverviewTable(smt);
			smt.done();
			st.write();
			
			st.getSection("S212");
			st.setIn("&SYSID.", bnaData.sysID); // set subtitle
			
			smt = new SMTable(st, 80);
			double mBTotal = 0.0, deltaCPUTotal = 0.0;
			// When the interactive data set window is open, the report mirrors what the user sees
			// there: that table model's rows, taken in the sorter's view order.
			if (bnaData.getActiveBNAWindows().containsKey(DSEncryptionWindow.class)) {
				DSEncryptionWindow window = (DSEncryptionWindow) bnaData.getActiveBNAWindows().get(DSEncryptionWindow.class);
				@SuppressWarnings("rawtypes")
				Vector vectorOfVectors = ((DSEncryptionTableModel)window.getDSTable().getModel()).getDataVector();
				// rowOrder[i] is the model index of view row i, so rows are read in display order.
				// For example, if the view is sorted descending, rowOrder[0] points to the top
				// visible row.
				int[] rowOrder = rearrangeDS(window.getDSTable());
				
				getDSEncryptionRowHeader(smt);
				
				// Only the first MAX_ROWS rows are rendered and summed, so the totals cover the
				// shown rows only. For example, 20 rows give 15 shown rows and &ROWS. set to 15.
				for (int i = 0; i < vectorOfVectors.size() && i < MAX_ROWS; i++) {
					@SuppressWarnings("rawtypes")
					Vector v = (Vector) vectorOfVectors.get(rowOrder[i]);
					formatDSEncryptionRowForHTML(v, smt);
					// Column 6 holds MB transferred and column 9 the CPU delta. Column 9 may be
					// null, and a null counts as 0.
					mBTotal = mBTotal + (double) v.get(6);
					deltaCPUTotal = deltaCPUTotal + ((v.get(9) == null) ? 0 : (double) v.get(9));
				}
                st.setIn("&ROWS.", (vectorOfVectors.size() > MAX_ROWS) ? MAX_ROWS : vectorOfVectors.size());
			}
			else {
				
				getDSEncryptionRowHeader(smt);
				List<DSEncryptionRec> recs = theModel.allRecs;
				
				for (int i = 0; i < recs.size() && i < MAX_ROWS; i++) {
					formatDSEncryptionRowForHTML(recs.get(i), smt);
					// MB is decrypted plus encrypted bytes divided by 1024*1024. For example,
					// 3,145,728 bytes gives 3.0, the same value the row shows.
					mBTotal  = mBTotal + ((recs.get(i).getBytesDecrypted() + recs.get(i).getBytesEncrypted())/(1024*1024.0));
					deltaCPUTotal = deltaCPUTotal + recs.get(i).getEstEncrCost();
				}
                st.setIn("&ROWS.", (recs.size() > MAX_ROWS) ? MAX_ROWS : recs.size());
			}
			// A blank spacer row is followed by the totals row. Both emit nine cells to match the
			// header, with the MB total in the fifth column and the CPU total in the seventh.
			smt.tr();
			for (int i = 0; i < 9; i++) {
				smt.tdc("");
			}
			smt.etr();
			smt.tr();
			smt.tdc("<b>Total</b>");
			smt.tdc("");
			smt.tdc("");
			smt.tdc("");
			smt.tdr(CDouble.toString(mBTotal, 0));
			smt.tdc("");
			smt.tdr(CDouble.toString(deltaCPUTotal, 2));
			smt.tdc("");
			smt.tdc("");
			smt.etr();		
			smt.done();
			st.write();
			
			st.getSection("S214").write(); // filter header
			st.add(theModel.getFilterSMT(true)).write();
				
            st.getSection("S216"); // Data Table legend
            SMTable smtUtt = new SMTable(st, 80);
            String[] col1 = { "Data Set Type",
                    "MB Transferred",
                    "RW Ratio",
                    "Encryption Estimated &#916;CPU Time",
                    "Compressed",
                    "Extended" };

            // Builds a nested HTML table listing each data set type the model processes, by short
            // and long name, to embed in the first legend cell. Its closing tag is appended by
            // hand.
            SmartText dsText = new SmartText();
            SMTable dsTable = new SMTable(dsText);
            for (Raw426Rec.DSType type : theModel.getProcessThisType()) {
            	dsTable.tr();
            	dsTable.tdc(type.toString());
            	dsTable.tdc(type.getLongName());
            	
            	dsTable.etr();
            }
            dsText.add("</table>");
            
            String[] col2 = {
                    "Indicates access method of the data set and the file type.<br>" + dsText.toString(),
                    "Total MBs of data transferred for the data set as reported in the SMF data.",
                    "Provides the read to write ratio of the data. A data set which is 100% read is identified as an 'R' while a data set which is 100% write is identified as a 'W'.",
                    "Reported only for data sets which are not encrypted, it provides the estimated change in CPU time to encrypt the data set.",
                    "None | TLRD | GEN | ZEDC. Indicates if the data set is compressed. Tailored, Generic, or zEDC compression are supported.",
                    "Indicates if the data set is defined as Extended Format to DFSMS." };
            for (int i = 0; i < col1.length; i++) {
            	smtUtt.tr().thl(col1[i]).tdl(col2[i]).etr();
            }
            smtUtt.done();
            st.write();
            
            dsText = null;
            dsTable = null;
		}
		catch (SmartTextException ste) {
			// SmartTextException is checked, so it is rethrown as the unchecked CP2KLogicException
			// with the original message.
			throw new CP2KLogicException("zBNA SmartText " + ste);
		}
		return st;
	}
	
    /**
     * Returns SmartText with appropriate message
     */
    public SmartText guiOnlyText() {
        // Writes only section S10. It uses the CConst locale, whereas text() always uses
        // Locale.US.
        try {
            SmartText st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.dsencryption.ENCRYPTION.SMT");
            st.getSection("S10");
            st.write();
            return st;
        } catch (SmartTextException ste) {
            throw new BNALogicException("ENCRYPTION.SMT " + ste);
        }
    }
    
	/**
	 * Converts view positions to model indexes through the table's RowSorter. The result has one
	 * entry per model row, filled in view order.
	 */
	private int[] rearrangeDS(JTable table) {
		@SuppressWarnings("rawtypes")
		Vector v_dataVector = ((DSEncryptionTableModel)table.getModel()).getDataVector();
        
        int[] v = new int[v_dataVector.size()];
        for (int i=0; i< v_dataVector.size(); i++)
        {
            v[i] = table.getRowSorter().convertRowIndexToModel(i);
        }
		return v;
	}
	
	// Formats one row of the data set table model as an HTML table row
	@SuppressWarnings("rawtypes")
	private void formatDSEncryptionRowForHTML(Vector v, SMTable smt) {
		smt.tr();
		smt.tdc(v.get(1).toString());
		smt.tdc(v.get(2).toString());
		smt.tdl(v.get(3).toString());
		smt.tdc(v.get(4).toString());
		smt.tdr(CDouble.toString((double)v.get(6), 1));
		
        // Positive infinity means read-only and shows "R"; zero means write-only and shows "W".
        // Any other ratio is formatted to one decimal, a trailing ".0" is dropped, and ":1" is
        // appended, so 2.0 becomes "2:1" and 2.5 becomes "2.5:1".
        double ratio = (double)v.get(7); // R:W ratio
        String valuel = null;
        if (ratio == Double.POSITIVE_INFINITY) { // R Only
            valuel = "R";
        }
        else if (ratio == 0) { // W Only
            valuel = "W";
        }
        else {
            valuel = CDouble.toString(ratio, 1);
            if (valuel.endsWith(".0")) {
                valuel = valuel.substring(0,valuel.length()-2);
            }
            valuel += ":1";
        }
        smt.tdr(valuel);
        // A row without a CPU estimate gets an empty centered cell, which keeps the column count
        // at nine.
        if (v.get(9) != null)
        	smt.tdr(CDouble.toString(((double)v.get(9)), 2));
        else
        	smt.tdc("");
        smt.tdc(v.get(13).toString());
        smt.tdc(v.get(14).toString());
        smt.etr();
	}
	
	/**
	 * Computes the same nine cells directly from a DSEncryptionRec, for use when no data set
	 * window is open.
	 */
	private void formatDSEncryptionRowForHTML(DSEncryptionRec rec, SMTable smt) {
		smt.tr();
		smt.tdc(rec.filterServiceClass);
		smt.tdc(rec.filterJobName);
		smt.tdl(rec.getDSN());
		smt.tdc(rec.getDSTypeAsString());
		smt.tdr(((rec.getBytesDecrypted() + rec.getBytesEncrypted())/(1024*1024.0)), 1);
		
		double ratio;
		// Decrypted bytes count as reads and encrypted bytes as writes, and the ratio is reads
		// over writes. For example, 300 over 100 gives 3, shown as "3:1". Zero reads is checked
		// first, so a record with no bytes either way shows "W".
		if (rec.getBytesDecrypted() == 0) {
			ratio = 0;
		}
		else if (rec.getBytesEncrypted() == 0) {
			ratio = Double.POSITIVE_INFINITY;
		}
		else {
			ratio = ((double)(rec.getBytesDecrypted())/rec.getBytesEncrypted());
		}
        
        String valuel = null;
        if (ratio == Double.POSITIVE_INFINITY) { // R Only
            valuel = "R";
        }
        else if (ratio == 0) { // W Only
            valuel = "W";
        }
        else {
            valuel = CDouble.toString(ratio, 1);
            if (valuel.endsWith(".0")) {
                valuel = valuel.substring(0,valuel.length()-2);
            }
            valuel += ":1";
        }
        
        smt.tdr(valuel);
        // A zero cost renders as a blank cell, matching the null case in the Vector overload.
        if (rec.getEstEncrCost() != 0)
        	smt.tdr(CDouble.toString(rec.getEstEncrCost(), 2));
        else
        	smt.tdc("");
        smt.tdc(rec.getCompressedString());
        smt.tdc(rec.getExtended());
        smt.etr();
	}
	
	/**
	 * Defines the nine columns that every detail row, spacer row and totals row must match.
	 */
	private void getDSEncryptionRowHeader(SMTable smt) {
		smt.tr();
		smt.thc("Service Class").
		thc("Job Name").
		thc("Data Set Name").
		thc("Data Set<br>Type").
		thc("MB<br>Transferred").
		thc("RW Ratio").
		thc("Encryption<br>Estimated<br>&#916 CPU Time").
		thc("Compressed").
		thc("Extended");
		smt.etr();
	}
	
	/**
	 * Sums over all records, not just the first MAX_ROWS. Its CPU total can therefore exceed the
	 * detail table's total when more than 15 records exist.
	 */
	private void generateOverviewTable(SMTable smt) {
		List<DSEncryptionRec> allRecs = theModel.allRecs;

		double totalDeltaCPU = 0.0;
		
		for (DSEncryptionRec rec : allRecs) {
			totalDeltaCPU += rec.getEstEncrCost();
		}
		
		smt.tr();
		smt.thl("Total number of DFSMS pervasive encryption eligible Data Sets");
		smt.tdr(CInteger.toString(allRecs.size(), 0));
		smt.etr();
		
		smt.tr();
		smt.thl("Encryption Estimated &#916; CPU Time if all eligible Data Sets are encrypted");
		smt.tdr(CDouble.toString(totalDeltaCPU, 2));
		smt.etr();
	}
	
}
