/*
 * Builds a text report of up to 15 programs ranked by the GCP time of their job steps with
 * condition code 0008 or greater. In key-only mode it lists just the key programs instead. isValid
 * rejects key-only mode with no key items, and otherwise requires a valid load with records. The
 * constructor registers the frame in BNAData's open-window list and captures the key-only flag and
 * key list. Each text() call rebuilds smfAll, sorts it and renders the header and rows, then the
 * filter text and a column glossary.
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.JFrame;

/**
 * Report of the programs with condition code 0008 or greater GCP time,
 * or of the selected key programs when only key items are shown
 *
 */
@SuppressWarnings("serial")
public class TOPPGM1001 extends GraphText2WObs {
	private CConst cc;
	private BNAData bnaData;
	private TopProgramModel theModel;
	private final JFrame graphWindow;
	/**
	 * Reused buffer that text() clears first, so repeated renders do not pile up rows.
	 */
	private List<TopProgramRec> smfAll = new ArrayList<TopProgramRec>();
	/**
	 * Captured once in the constructor, so a later change to the model's key-only flag is not seen
	 * by this page.
	 */
	private boolean userSel;
	private List<String> userSelList;	
	private final int MAX_ROWS = 15;

	/**
	 * Static gate checked before the page is built; the casts need a CConst carrying a
	 * TopProgramModel.
	 */
	public static boolean isValid(Model aObs, Object aObj, String graphName) {
		CConst cc = (CConst) aObj;
		TopProgramModel theModel = (TopProgramModel) cc.getGraphParm();
		BNAData bnaData = theModel.bnaData;
		
		// Key-only mode with an empty key list would yield an empty table, so the page is refused.
		if(theModel.isKeyOnly() && theModel.getKeyItems().size() <= 0) { return false; }
		
		// Must be valid (has top pgm data)
		if (bnaData.validLoad && theModel.getRecs().size() > 0) { return true; }
		return false;
	}

	public TOPPGM1001(Model aObs, Object aObj, String aName) {
		super(aObs, aObj, aName);
		cc = (CConst) aObj; 
		
		theModel = (TopProgramModel) cc.getGraphParm();
		bnaData = theModel.bnaData;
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
		
		userSel = theModel.isKeyOnly();
		userSelList = theModel.getKeyItems();
		        
	}

	@Override
	public JComponent chart() {
		return GraphUtil1.blankComponent();
	}

	@Override
	public SmartText text() {
		SmartText st = null;

		try {
			// The report text is always built in Locale.US.
			st = new SmartText(Locale.US,"com.ibm.cpstools.zBNA.gui.topprogram.TOPPGM1001.SMT");
			st.getSection("S1");
						
			st.setIn("&SYSID.", bnaData.sysID);
			
			smfAll.clear();
			
			// If there was user input
			if(userSel) {
				// Key-only rows are kept even when their condition-code GCP time is zero, and such
				// rows sort to the bottom; the other mode keeps only records whose time is above
				// zero.
				smfAll.addAll(theModel.getRecs().stream().filter(r -> theModel.getKeyItems().contains(r.getPgmName()))
						.collect(Collectors.toList()));
				
			} else {
				
				// only show programs with 8+ condition code GCP Time
				smfAll.addAll(theModel.getRecs().stream().filter(r -> r.getCondCodeGcpTime() > 0)
						.collect(Collectors.toList()));
			}
			
			// Descending by condition-code GCP time, for example 5.0, 12.5, 0.8 become 12.5, 5.0,
			// 0.8; Collections.sort is stable, so ties keep model order.
			Collections.sort(smfAll,Comparator.comparing(TopProgramRec::getCondCodeGcpTime).reversed());
			
			// &ROWS. receives the smaller of the list size and MAX_ROWS.
			st.setIn("&ROWS.", smfAll.size() > MAX_ROWS ? MAX_ROWS : smfAll.size());
			
			SMTable smt = new SMTable(st,80);
			getDetailRowHeader(smt);
			for(int i = 0; i < smfAll.size() && i < MAX_ROWS; i++) {
				formatDetailRowForHTML(smfAll.get(i), smt);
			}
			smt.done();
			st.write();
			
			st.getSection("S2").write();
			// Appends the model's filter text, built with a false argument where TOPPGM1000 passes
			// true.
			st.add(theModel.getFilterSMT(false)).write();		
		
			st.getSection("S3").write();
			
			
			SMTable smt2 = new SMTable(st,90);
			smt2.tr().thc("Item").thc("Description").etr();
			smt2.tr().thc("Service Class").tdl("The WLM defined service class of the owner of the program. This field is controlled by the zBNA filters used in the study. The designation of ALL indicates all service classes were used to identify the candidate list. If you are tuning a specific workload, it would be possible to set the filters to show only the files owned by the workload assigned to a specific service class.").etr();
			smt2.tr().thc("Program Name").tdl("The z/OS designated name for the program.").etr();
			smt2.tr().thc("Total GCP Time").tdl("The General Purpose CPU time in seconds for the program.").etr();
			smt2.tr().thc("Total zIIP Time").tdl("The zIIP time in seconds for the program.").etr();
			smt2.tr().thc("Total EXCP").tdl("The count of EXCP operations issued by the program.").etr();
			smt2.tr().thc("Number of Job Steps").tdl("The total number of Job Steps in which the program executed.").etr();
			smt2.tr().thc("Number of Steps with Cond Code >= 0008").tdl("The number of Job Steps where the condition code was 0008 or greater. This is used to identify job steps that are abending.").etr();
			smt2.tr().thc("Steps with Cond Code >= 0008 GCP Time").tdl("General Purpose CPU Time in seconds consumed by Job Steps where the condition code was 0008 or greater.").etr();
			smt2.tr().thc("Steps with Cond Code >= 0008 zIIP Time").tdl("zIIP Time in seconds consumed by Job Steps where the condition code was 0008 or greater.").etr();
			smt2.done();
			st.write();	

			return st;
		} catch (SmartTextException ste) {
			// Template failures are rethrown as the unchecked CP2KLogicException.
			throw new CP2KLogicException("TOPPGM1001.SMT" + ste);
		}
	}

	@Override
	public SmartText guiOnlyText() {
		try {
			// GUI-only text is the S10 section in the caller's locale, with failures mapped to
			// BNALogicException.
			SmartText st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.topprogram.TOPPGM1001.SMT");
			st.getSection("S10");
			st.write();
			return st;
		} catch (SmartTextException ste) {
			throw new BNALogicException("TOPPGM1001.SMT " + ste);
		}
	}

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
		// The bold header marks the column the rows are ranked by; the tags are passed through as
		// cell text.
		smt.thc("<b>Steps with Cond Code >= 0008 GCP Time</b>");
		smt.thc("Steps with Cond Code >= 0008 zIIP Time");
		smt.etr();
	}

	private void formatDetailRowForHTML(TopProgramRec rec, SMTable smt) {
		smt.tr();
		// The X flag uses the key list captured at construction.
		String key = userSelList.contains(rec.getPgmName()) ? "X" : "";
		smt.tdc(key);
		smt.tdc(rec.getServiceClass());
		smt.tdc(rec.getPgmName());
		// Unlike TOPPGM1000, the times are formatted straight to one decimal with no three-decimal
		// rounding step first.
		smt.tdr(CDouble.toString(rec.getGcpTime(), 1));
		smt.tdr(CDouble.toString(rec.getZiipTime(), 1));
		smt.tdr(CInteger.toString(rec.getExcp(), 0));
		smt.tdr(CInteger.toString(rec.getRecs().size(), 0));
		smt.tdr(CInteger.toString(rec.getCondCode8Plus(), 0));
		// Bolded to match the highlighted ranking column in the header.
		smt.tdr("<b>" + CDouble.toString(rec.getCondCodeGcpTime(), 1) + "</b>");
		smt.tdr(CDouble.toString(rec.getCondCodeZiipTime(), 1));
		smt.etr();
	}

	@Override
	public ChartAttributes getChartAttributes() {
		// No chart attributes, since the page has no chart.
		return null;
	}

}
