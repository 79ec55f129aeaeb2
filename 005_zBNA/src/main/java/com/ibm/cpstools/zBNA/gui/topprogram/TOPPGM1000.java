/*
 * Builds a text-only report page listing up to 15 top programs for one system, paired with a blank
 * chart. isValid gates the page, and the constructor registers the frame in the shared BNAData
 * open-window list and unregisters it on close. text() takes rows from the open TopProgramWindow's
 * table in the order the user sees them when that window is active, and otherwise from the model's
 * record list in list order. Both paths share one header row and a row formatter per data source,
 * followed by the filter text and a column glossary.
 */
package com.ibm.cpstools.zBNA.gui.topprogram;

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
import com.ibm.cpstools.zBNA.model.topprogram.TopProgramModel;
import com.ibm.cpstools.zBNA.model.topprogram.TopProgramRec;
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

@SuppressWarnings("serial")
public class TOPPGM1000 extends GraphText2WObs {
	private CConst cc;
	private BNAData bnaData;
	private TopProgramModel theModel;
	private final JFrame graphWindow;
	/**
	 * Caps the detail rows; with 40 records the report shows 15 rows and &ROWS. is set to 15.
	 */
	private final int MAX_ROWS = 15;

	/**
	 * Static gate checked before the page is built: true only when the load is valid and the model
	 * holds at least one record; aObj must be a CConst whose graph parm is a TopProgramModel, or
	 * the casts throw ClassCastException.
	 */
	public static boolean isValid(Model aObs, Object aObj, String graphName) {
		CConst cc = (CConst) aObj;
		TopProgramModel theModel = (TopProgramModel) cc.getGraphParm();
		BNAData bnaData = theModel.bnaData;
		// Must be valid (has top pgm data)
		if (bnaData.validLoad && theModel.getRecs().size() > 0) { return true; }
		return false;
	}

	public TOPPGM1000(Model aObs, Object aObj, String aName) {
		super(aObs, aObj, aName);
		cc = (CConst) aObj;
		theModel = (TopProgramModel) cc.getGraphParm();

		bnaData = theModel.bnaData;
		// Kept in a final field so the anonymous listener can reach the frame to unregister and
		// dispose it.
		graphWindow = this;

		// attach the model object to the open window list so it can be updated on exit of the filter window
		bnaData.addOpenWindow(graphWindow);

		// Remove window from list of open windows
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				bnaData.removeOpenWindow(graphWindow);
				graphWindow.dispose();
			}
		});
	}

	@Override
	public JComponent chart() {
		// The page has no chart, so a blank component fills the chart slot.
		return GraphUtil1.blankComponent();
	}

	@Override
	public SmartText text() {
		SmartText st = null;

		try {
			// The report text is always built in Locale.US, whereas guiOnlyText uses the caller's
			// locale.
			st = new SmartText(Locale.US,"com.ibm.cpstools.zBNA.gui.topprogram.TOPPGM1000.SMT");
			st.getSection("S60");
			st.setIn("&SYSID.", bnaData.sysID);	

			// If the top program window is open use its table order, otherwise get data from model
			if(bnaData.getActiveBNAWindows().containsKey(TopProgramWindow.class)) {	
				TopProgramWindow window = (TopProgramWindow)(bnaData.getActiveBNAWindows().get(TopProgramWindow.class));
				Vector<?> vectorOfVectors = ((TopProgramTableModel)window.getTable().getModel()).getDataVector();
				// Maps each display position to its model row, so report row i is the i-th row as
				// sorted on screen rather than in stored order.
				int[] is = rearrange(window.getTable());
				SMTable smt = new SMTable(st,80);
				getDetailRowHeader(smt);
				// The is array was sized from this same data vector, so every index used here is
				// within range.
				for(int i = 0; i < vectorOfVectors.size() && i < MAX_ROWS; i++) {
					// Each row vector holds the ten cells in the order the Vector overload of
					// formatDetailRowForHTML reads them.
					Vector<?> v = (Vector<?>) vectorOfVectors.get(is[i]);
					formatDetailRowForHTML(v, smt);
				}
				// &ROWS. receives the smaller of the row count and MAX_ROWS.
				st.setIn("&ROWS.", vectorOfVectors.size() > MAX_ROWS ? MAX_ROWS : vectorOfVectors.size());
				smt.done();
				st.write();
			} else {
				SMTable smt = new SMTable(st, 80);
				getDetailRowHeader(smt);
				// No sorting is done here; the first 15 records in the model's list order are
				// shown.
				List<TopProgramRec> recs = theModel.getRecs();
				for(int i = 0; i < recs.size() && i < MAX_ROWS; i++) {
					formatDetailRowForHTML(recs.get(i), smt);
				}
				st.setIn("&ROWS.", recs.size() > MAX_ROWS ? MAX_ROWS : recs.size());
				smt.done();
				st.write();
			}

			st.getSection("S62").write();
			st.add(theModel.getFilterSMT(true)).write();		

			st.getSection("S64");

			// Second table: one glossary row per report column.
			SMTable smt2 = new SMTable(st,90);
			smt2.tr().thc("Item").thc("Description").etr();
			smt2.tr().thc("Service Class").tdl("The WLM defined service class of the owner of the program. This field is controlled by the zBNA filters used in the study. The designation of ALL indicates all service classes were used to identify the candidate list. If you are tuning a specific workload, it would be possible to set the filters to show only the files owned by the workload assigned to a specific service class.").etr();
			smt2.tr().thc("Program Name").tdl("The z/OS designated name for the program.").etr();
			smt2.tr().thc("Total GCP Time").tdl("The General Purpose CPU time in seconds for the program.").etr();
			smt2.tr().thc("Total zIIP Time").tdl("The zIIP time in seconds for the program.").etr();
			smt2.tr().thc("Total EXCPs").tdl("The count of EXCP operations issued by the program.").etr();
			smt2.tr().thc("Number of Job Steps").tdl("The total number of Job Steps in which the program executed.").etr();
			smt2.tr().thc("Number of Steps with Cond Code >= 0008").tdl("The number of Job Steps where the condition code was 0008 or greater. This is used to identify job steps that are abending.").etr();
			smt2.tr().thc("Steps with Cond Code >= 0008 GCP Time").tdl("General Purpose CPU Time in seconds consumed by Job Steps where the condition code was 0008 or greater.").etr();
			smt2.tr().thc("Steps with Cond Code >= 0008 zIIP Time").tdl("zIIP Time in seconds consumed by Job Steps where the condition code was 0008 or greater.").etr();
			smt2.done();
			st.write();


			return st;
		} catch (SmartTextException ste) {
			throw new CP2KLogicException("zBNA SmartText " + ste);
		}
	}

	@Override
	public SmartText guiOnlyText() {
		try {
			SmartText st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.topprogram.TOPPGM1000.SMT");
			st.getSection("S100");
			st.write();
			return st;
		} catch (SmartTextException ste) {
			throw new BNALogicException("TOPPGM1000.SMT " + ste);
		}
	}

	/**
	 * Ten header cells, in the same order both row formatters emit their cells.
	 */
	private void getDetailRowHeader(SMTable smt) {		
		smt.tr();
		smt.thc("Key");
		smt.thc("Service Class");
		smt.thc("Program Name");
		smt.thc("Total GCP Time");
		smt.thc("Total zIIP Time");		
		smt.thc("Total EXCP");
		smt.thc("Number of Job Steps");
		smt.thc("Number of Steps with Cond Code >= 0008");
		smt.thc("Steps with Cond Code >= 0008 GCP Time");
		smt.thc("Steps with Cond Code >= 0008 zIIP Time");
		smt.etr();

	}

	/**
	 * Expects index 0 as a Boolean key flag, indices 1 and 2 as any objects rendered with
	 * toString, 3, 4, 8 and 9 as Double with one decimal, and 5 to 7 as Integer; a null at index 0
	 * throws NullPointerException on unboxing.
	 */
	private void formatDetailRowForHTML(Vector<?> row, SMTable smt) {
		smt.tr();
		String key = (Boolean)row.get(0) ? "X" : "";
		smt.tdc(key);
		smt.tdc(row.get(1).toString());
		smt.tdc(row.get(2).toString());
		smt.tdr(CDouble.toString((Double)row.get(3), 1));
		smt.tdr(CDouble.toString((Double)row.get(4), 1));
		smt.tdr(CInteger.toString((Integer)row.get(5), 0));
		smt.tdr(CInteger.toString((Integer)row.get(6), 0));
		smt.tdr(CInteger.toString((Integer)row.get(7), 0));
		smt.tdr(CDouble.toString((Double)row.get(8), 1));
		smt.tdr(CDouble.toString((Double)row.get(9), 1));
		smt.etr();
	}

	/**
	 * 
	 * @return the model row indices in the order the JTable displays them
	 */
	private int[] rearrange(JTable t) {
		Vector<?> dataVector = ((TopProgramTableModel)(t.getModel())).getDataVector();
		int[] v = new int[dataVector.size()];
		for (int i = 0; i < dataVector.size(); i++) {
			// Needs the table to have a RowSorter; convertRowIndexToModel turns display row i into
			// the index of the matching data vector entry.
			v[i] = t.getRowSorter().convertRowIndexToModel(i);
		}
		return(v);
	}

	private void formatDetailRowForHTML(TopProgramRec rec, SMTable smt) {
		smt.tr();
		// Marks the Key column with X when the program name is one of the model's key items.
		String key = theModel.getKeyItems().contains(rec.getPgmName()) ? "X" : "";
		smt.tdc(key);
		smt.tdc(rec.filterServiceClass);
		smt.tdc(rec.getPgmName());
		// Rounds to three decimals before one-decimal formatting: 12.34567 becomes 12345.67,
		// rounds to 12346, then becomes 12.346.
		smt.tdr(CDouble.toString(Math.round((rec.getGcpTime()) * 1000.0) / 1000.0, 1));
		smt.tdr(CDouble.toString(Math.round((rec.getZiipTime()) * 1000.0) / 1000.0, 1));
		smt.tdr(CInteger.toString(rec.getExcp(), 0));
		// The job step count is the number of entries in the record's own list.
		smt.tdr(CInteger.toString(rec.getRecs().size(), 0));
		smt.tdr(CInteger.toString(rec.getCondCode8Plus(), 0));
		smt.tdr(CDouble.toString(rec.getCondCodeGcpTime(), 1));
		smt.tdr(CDouble.toString(rec.getCondCodeZiipTime(), 1));
		smt.etr();
	}

	@Override
	public ChartAttributes getChartAttributes() {
		// No chart attributes, since the page has no chart.
		return null;
	}

}
