/*
 * Builds an HTML text report of hyperlink data-set records, and returns a blank chart because
 * nothing is plotted. text() picks where the detail rows come from. If a HyperLinkWindow is open
 * among the BNAData windows, it uses that window's table rows in the user's current sort order;
 * otherwise it uses the model's eligible and active record lists. For each group that has records,
 * it writes an overview table and then a detail table capped at MAX_ROWS rows, closed by a totals
 * row. Filter and column-description sections follow. The overview and detail code share the eight
 * total fields, so clearTotals must run before each group's rows are formatted, and the totals row
 * must be written only after those rows.
 */
package com.ibm.cpstools.zBNA.gui.hyperlink;

import com.ibm.cpstools.cpsgraphs.ChartAttributes;
import com.ibm.cpstools.cpsgraphs.GraphUtil1;
import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.CLong;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.CPercent;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.BNALogicException;
import com.ibm.cpstools.zBNA.model.hyperlink.HyperLinkModel;
import com.ibm.cpstools.zBNA.model.hyperlink.HyperLinkRec;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.graph.GraphText2WObs;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import java.util.Locale;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JTable;

/**
 * Graphical representation of the HyperLink Table.
 * Currently a text report and does not generate a chart.
 */
public class ZHL1000 extends GraphText2WObs {

	/**
	 * Launch parameter whose graph parameter is the HyperLinkModel; its locale is also used by
	 * guiOnlyText.
	 */
	private CConst cc;
	private BNAData bnaData;
	/**
	 * Supplies the eligible and active record lists, the active flag and the filter description.
	 */
	private HyperLinkModel theModel;
	/**
	 * Keeps this frame so the close listener removes the same window the constructor registered.
	 */
	private final JFrame graphWindow;

	/**
	 * Sum of IO counts for the rows formatted since the last clearTotals; it is the divisor for
	 * most weighted averages.
	 */
	private long totalDSIONum;
	/**
	 * IO-weighted sums: each row adds its IO count times its value, and the totals row divides by
	 * totalDSIONum. For example, 100 IOs at 50 and 300 IOs at 90 give 32000 / 400 = 80, not the
	 * plain mean of 70.
	 */
	private double totalReadPercent;
	private double totalEligiblePercent;
	/**
	 * Each row adds count times eligible share times hit share, so dividing by
	 * totalEligiblePercent weights the hit share by eligible IO. For example, 100 IOs at 0.4 and
	 * 0.5 plus 100 IOs at 0.2 and 1.0 give 40 / 60, about 0.667.
	 */
	private double totalHitPercent;
	private double totalIOResponse;
	private double totalEstHLResponse;
	/**
	 * Count-weighted current re-dispatch plus response time. A value of zero also means no row had
	 * re-dispatch data, which turns the totals cells into n/a.
	 */
	private double totalEstDisResponse;
	/**
	 * Count-weighted estimated re-dispatch plus response time with zHL, paired with
	 * totalEstDisResponse to get the improvement ratio.
	 */
	private double totalDeltaDisPercent;

	/**
	 * ELIGIBLE tables carry three extra re-dispatch columns that ACTIVE tables omit; the header,
	 * row and totals methods all branch on it.
	 */
	private enum STATUS {
		ELIGIBLE, ACTIVE
	}

	/**
	 * Cap on detail rows per table; &ROWS. receives the smaller of the list size and this value.
	 */
	private final int MAX_ROWS = 15;

	/**
	 * Static, so one value is shared by every instance; isValid sets it only on its two empty-list
	 * failures, and nothing here resets it.
	 */
	public static String toolTip = null;

	/**
	 * Graph is appropriate if the model is valid and has some data sets present.
	 *
	 * If the model is keyOnly and there are zero keys then it cannot be displayed.
	 */
	public static boolean isValid(Model aObs, Object aObj, String graphName) {
		// The casts assume aObj is a CConst whose graph parameter is a HyperLinkModel; any other
		// object throws ClassCastException.
		CConst cc = (CConst) aObj;
		HyperLinkModel theModel = (HyperLinkModel) cc.getGraphParm();
		BNAData bnaData = theModel.bnaData;

		// if keyOnly model and there are no keys, nothing to plot...
		if (theModel.isKeyOnly() && theModel.getKeyItems().size() <= 0)
			return false;

		// if there are no active or eligible recs, nothing to report
		if (theModel.isModelActive()) {
			// An active model passes if it has any record at all; an inactive one needs at least
			// one eligible record.
			if (theModel.getAllRecs().size() <= 0) {
				toolTip = "No zHL Records.";
				return false;
			}
		} else {
			if (theModel.getEligibleRecs().size() <= 0) {
				toolTip = "No zHL Eligible Records.";
				return false;
			}
		}

		// All record checks passed, so the answer depends only on whether the data loaded.
		return bnaData.validLoad;
	}

	/**
	 * Registers the frame with bnaData as an open window and removes it again when the window
	 * closes.
	 */
	public ZHL1000(Model model, Object obj, String aGraphName) {
		super(model, obj, aGraphName);

		cc = (CConst) obj;
		theModel = (HyperLinkModel) cc.getGraphParm();
		bnaData = theModel.bnaData;
		graphWindow = this;

		// add to open windows
		bnaData.addOpenWindow(graphWindow);

		// Removing the window before dispose keeps bnaData's open-window list in step with the
		// frames on screen.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// remove from open window list
				bnaData.removeOpenWindow(graphWindow);
				dispose();
			}
		});
	}

	/**
	 * No chart is drawn; returns a blank component.
	 */
	@Override
	public JComponent chart() {
		// The report is text only, so an empty component fills the chart area.
		return GraphUtil1.blankComponent();
	}

	/**
	 * Generate the text components of the chart.
	 */
	@Override
	public SmartText text() {
		// st stays null only if the SmartText constructor throws, and in that case the exception
		// is rethrown, so a null is never returned.
		SmartText st = null;
		try {
			// Uses Locale.US whatever the CConst locale is, unlike guiOnlyText.
			st = new SmartText(Locale.US, "com.ibm.cpstools.zBNA.gui.hyperlink.ZHL1000.SMT");			

			/*
			 * Before gathering any data we check for an open HyperLinkWindow.
			 * It can contain data filtered and sorted based on user input.
			 */
			boolean isHLWindow = bnaData.getActiveBNAWindows().containsKey(HyperLinkWindow.class);
			boolean isEligibleRecords = theModel.getEligibleRecs().size() > 0;
			// The active section needs an active model and at least one active record.
			boolean isActiveRecords = theModel.isModelActive() && theModel.getActiveRecs().size() > 0;

			HyperLinkWindow window = null;
			Vector<Vector<?>> vectorOfVectors = null;
			Vector<Vector<?>> recVectors = null;
			if (isHLWindow) {
				/*
				 * Create recVector: If there is a HyperLinkWindow, the user
				 * will want the data for the HL records in the same order it
				 * is displayed in. We create a vector from the table's data
				 * vector while honoring the sort order currently selected by
				 * the user in the table itself.
				 */
				window = (HyperLinkWindow) bnaData.getActiveBNAWindows().get(HyperLinkWindow.class);
				// The data vector is in model order, not in the order the user sees.
				vectorOfVectors = ((HyperLinkTableModel) window.getTable().getModel()).getDataVector();
				// is[i] is the model index of the row shown at view position i. If the user's sort
				// puts model row 2 first, then is[0] is 2 and recVectors starts with that row.
				int[] is = rearrange(window.getTable());
				// recVectors holds the same row vectors as the table, reordered to match the
				// screen.
				recVectors = new Vector<>(vectorOfVectors.size());
				for (int i = 0; i < vectorOfVectors.size(); i++)
					recVectors.add(vectorOfVectors.get(is[i]));
			}

			if (isEligibleRecords) {
				/*
				 * Overview table
				 */
				st.getSection("S1");
				// Fills the system ID into section S1 before the overview table is written.
				st.setIn("&SYSID.", bnaData.sysID);
				SMTable smt = new SMTable(st, 40);
				// Fills the shared totals for all eligible records, not just the first MAX_ROWS.
				generateEligibleOverviewTable(smt);
				smt.done();
				st.write();

				/*
				 * Full table
				 */
				if (isHLWindow) {
					st.getSection("S2");
					// Resets the totals filled by the overview, so the totals row reflects only
					// the detail rows.
					clearTotals();
					smt = new SMTable(st, 80);
					getHyperLinkRowHeader(smt, STATUS.ELIGIBLE);
					// Column 10 holds the zHL Active text; rows marked No or Mixed, in any letter
					// case, are the eligible ones. The stream keeps the sorted order.
					Vector<Vector<?>> eligibleVectors = recVectors.stream()
							.filter(v -> ((String) v.get(10)).equalsIgnoreCase("No")
									|| ((String) v.get(10)).equalsIgnoreCase("Mixed"))
							.collect(Collectors.toCollection(Vector::new));
					// Only the displayed rows feed the totals, so the totals row sums at most
					// fifteen data sets.
					for (int i = 0; i <eligibleVectors.size() && i< MAX_ROWS; i++) {
						Vector<?> v = eligibleVectors.get(i);
						formatHyperLinkRowForHTML(v, smt, STATUS.ELIGIBLE);
					}
					formatHyperLinkTotalRows(smt, STATUS.ELIGIBLE);
					// Tells the template how many rows the table shows.
					st.setIn("&ROWS.", eligibleVectors.size() > MAX_ROWS ? MAX_ROWS : eligibleVectors.size());
					smt.done();
					st.write();
				} else {
					// plot the table we have from the model, as a list of data
					st.getSection("S2");
					clearTotals();
					smt = new SMTable(st, 80);
					getHyperLinkRowHeader(smt, STATUS.ELIGIBLE);
					// Rows appear in the model's list order when no window supplies a sort.
					List<HyperLinkRec> eligibleRecs = theModel.getEligibleRecs();
					for (int i = 0; i < eligibleRecs.size() && i < MAX_ROWS; i++) {
						formatHyperLinkRowForHTML(eligibleRecs.get(i), smt, STATUS.ELIGIBLE);
					}
					formatHyperLinkTotalRows(smt, STATUS.ELIGIBLE);
					st.setIn("&ROWS.", eligibleRecs.size() > MAX_ROWS ? MAX_ROWS : eligibleRecs.size());
					smt.done();
					st.write();
				}
			}

			if (isActiveRecords) {
				/*
				 * Overview table
				 */
				if (isEligibleRecords)
					st.add("<br>").write();
				st.getSection("S3");
				SMTable smt = new SMTable(st, 40);
				// Uses local sums and leaves the shared totals untouched, so clearTotals below is
				// what resets them for the active table.
				generateRemodelActiveOverviewTable(smt);
				smt.done();
				st.write();

				/*
				 * Full table
				 */
				if (isHLWindow) {
					st.getSection("S4");
					clearTotals();
					smt = new SMTable(st, 80);
					getHyperLinkRowHeader(smt, STATUS.ACTIVE);
					// Only rows whose zHL Active column reads Yes, in any letter case, go into the
					// active table.
					Vector<Vector<?>> activeVectors = recVectors.stream()
							.filter(v -> ((String) v.get(10)).equalsIgnoreCase("Yes"))
							.collect(Collectors.toCollection(Vector::new));
					for (int i = 0; i < activeVectors.size() && i < MAX_ROWS; i++) {
						Vector<?> v = activeVectors.get(i);
						formatHyperLinkRowForHTML(v, smt, STATUS.ACTIVE);
					}
					formatHyperLinkTotalRows(smt, STATUS.ACTIVE);
					st.setIn("&ROWS.", activeVectors.size() > MAX_ROWS ? MAX_ROWS : activeVectors.size());
					smt.done();
					st.write();
				} else {
					// plot the table we have from the model, as a list of data
					st.getSection("S4");
					clearTotals();
					smt = new SMTable(st, 80);
					getHyperLinkRowHeader(smt, STATUS.ACTIVE);
					List<HyperLinkRec> activeRecs = theModel.getActiveRecs();
					for (int i = 0; i < activeRecs.size() && i < MAX_ROWS; i++)
						formatHyperLinkRowForHTML(activeRecs.get(i), smt, STATUS.ACTIVE);
					formatHyperLinkTotalRows(smt, STATUS.ACTIVE);
					st.setIn("&ROWS.", activeRecs.size() > MAX_ROWS ? MAX_ROWS : activeRecs.size());
					smt.done();
					st.write();
				}
			}

			// Writes S10, then the model's filter description.
			st.getSection("S10").write();
			st.add(theModel.getFilterSMT(true)).write();

			st.getSection("S11");
			SMTable smtUtt = new SMTable(st, 90);
			// col1 and col2 are paired by index; the loop walks col1.length, so col2 needs at
			// least as many entries.
			String[] col1 = {"Data Set Type", "Block Size", "Total IO Number",
					"Read %", "zHL Active", "% zHL Eligible", "% zHL Hit",
					"Average IO Response Time", "Estimated Response Time with zHL", "% Improve",
					"Avg. Re-Dispatch + Response Time", "Estimated Re-Dispatch + Response Time with zHL",
					"% Improve with Re-Dispatch"};
			String[] col2 = {
					"Indicates access method of the data set and the file type.",
					"The allocated block size of the data set.",
					"Count of data set I/O as reported by the SMF 42.6 records.",
					"Percentage of IO operations which were reads.",
					"Yes | No | Mixed. Indicates if the data set is already using zHyperLink&#8482.",
					"The percent of the I/O eligible to use zHyperLink&#8482. This does not indicate if the LPAR has the necessary requirements to support zHyperLink&#8482.",
					"The percent of the eligible for zHyperLink&#8482 I/O identified as a cache hit by the 42.6 records and thus the amount of I/O estimated to run at zHyperLink&#8482 latency speed.",
					"The average response time in milliseconds for the data set as reported by the SMF 42.6 across the intervals. If the data set is active across multiple intervals a normalized value is calculated using the I/O rates as the weighting factor.",
					"The estimated average response time in milliseconds for the data set as projected should all eligible zHyperLink&#8482 Hit I/O run at zHyperLink&#8482 latency speed across the intervals. If the data set is active across multiple intervals a normalized value is calculated using the I/O rates as the weighting factor.",
					"The percent improvement of the New zHL Estimated Response Time over the Average IO Response Time",
					"The sum of the user specified Re-Dispatch Time plus the Average IO Response Time shown in milliseconds.",
					"The estimated sum of the user-specified Re-Dispatch Time plus the Average IO Response Time in milliseconds for the data set if all eligible I/O was changed to use zHyperLink&#8482 across the intervals. If the data set is active across multiple intervals a normalized value is calculated using the I/O rates as the weighting factor.",
					"The percent improvement of the New zHL Estimated Re-Dispatch + Response Time over the Average Re-Dispatch + Response Time."};
			for (int i = 0; i < col1.length; i++) {
				smtUtt.tr().thl(col1[i]).tdl(col2[i]).etr();
			}
			smtUtt.done();
			st.write();
		} catch (SmartTextException ste) {
			// Template errors are rethrown as an unchecked exception carrying the message.
			throw new CP2KLogicException("zBNA SmartText " + ste);
		}

		return st;
	}

	/**
	 * Writes the GUI-only section S100 using the CConst locale; template errors become
	 * BNALogicException.
	 */
	public SmartText guiOnlyText() {
		try {
			SmartText st = new SmartText(cc.getLocale(),
					"com.ibm.cpstools.zBNA.gui.hyperlink.ZHL1000.SMT");

			st.getSection("S100");
			st.write();

			return st;
		} catch (SmartTextException ste) {
			throw new BNALogicException("ZHL1000.SMT " + ste);
		}
	}



	// maps each displayed row to its model row index
	private int[] rearrange(JTable t) {
		// Sized from the table model's data vector, so the result has one entry per model row.
		Vector<?> dataVector = ((HyperLinkTableModel) t.getModel()).getDataVector();
		// Calls getRowSorter on each pass, so the table needs a row sorter set.
		int[] v = new int[dataVector.size()];
		for (int i = 0; i < dataVector.size(); i++)
			v[i] = t.getRowSorter().convertRowIndexToModel(i);

		return v;
	}

	/**
	 * Formats one table row vector by fixed column index: 3 and 5 as text, 7 and 8 as Long, 9 and
	 * 11 to 18 as Double, and 10 as String. Any other types fail at the casts.
	 */
	private void formatHyperLinkRowForHTML(Vector<?> v, SMTable smt, STATUS status) {
		smt.tr();
		smt.tdl(v.get(3).toString());                  // "Data Set Name"
		smt.tdc(v.get(5).toString());                  // "Data Set Type"
		smt.tdr(CLong.toString((Long) v.get(7), 1));   // "Block Size"
		smt.tdr(CLong.toString((Long) v.get(8), 1));   // "Total IO Number"
		// Every row adds its IO count, including rows whose re-dispatch cells read n/a.
		totalDSIONum += (Long) v.get(8);
		smt.tdr(CPercent.toString((Double) v.get(9), 1));       // "Read %"
		totalReadPercent += (Long) v.get(8) * ((Double) v.get(9)).doubleValue();
		smt.tdc(v.get(10).toString());                 // "zHL Active"
		smt.tdr(CPercent.toString((Double) v.get(11), 1));      // "% zHL Eligible"
		totalEligiblePercent += (Long) v.get(8) * ((Double) v.get(11)).doubleValue();
		smt.tdr(CPercent.toString((Double) v.get(12), 1));      // "% zHL Hit"
		// Weights the hit share by count times eligible share, the same way the model-record path
		// does.
		totalHitPercent += (Long) v.get(8) * ((Double) v.get(11)).doubleValue() * ((Double) v.get(12)).doubleValue();
		smt.tdr(CDouble.toString((Double) v.get(13), 3));       // "Average IO Response Time"
		totalIOResponse += (Long) v.get(8) * (Double) v.get(13);
		smt.tdr(CDouble.toString((Double) v.get(14), 3));       // "Estimated Response Time with zHL"
		totalEstHLResponse += (Long) v.get(8) * (Double) v.get(14);
		// The improvement percent is taken from column 15 as it stands, not recomputed.
		smt.tdr(CPercent.toString((Double) v.get(15), 1));      // "% Improve"

		if (status == STATUS.ELIGIBLE) {
			// A value of -1.0 marks a missing re-dispatch value: the cell shows n/a and adds
			// nothing to the sum.
			double disIOResponse = (Double) v.get(16);         // "Average Re-Dispatch + Response Time"

			smt.tdr(disIOResponse == -1.0 ? "n/a" : CDouble.toString(disIOResponse, 3));
			totalEstDisResponse += disIOResponse == -1.0 ? 0 : (Long) v.get(8) * disIOResponse;
			double estDisIOResponse = (Double) v.get(17);      // "Estimated Re-Dispatch + Response Time with zHL"
			smt.tdr(estDisIOResponse == -1.0 ? "n/a" : CDouble.toString(estDisIOResponse, 3));
			totalDeltaDisPercent += estDisIOResponse == -1.0 ? 0 : (Long) v.get(8) * estDisIOResponse;
			double ddisPercent = (Double) v.get(18);           // "% Improve with Re-Dispatch"
			// Each of the three re-dispatch cells checks its own -1.0 marker, so one cell can read
			// n/a while another has a value.
			smt.tdr(ddisPercent == -1.0 ? "n/a" : CPercent.toString(ddisPercent, 1));
		}
		smt.etr();
	}

	/**
	 * Formats one HyperLinkRec and feeds the same totals as the vector version, but computes the
	 * improvement percent itself.
	 */
	private void formatHyperLinkRowForHTML(HyperLinkRec rec, SMTable smt, STATUS status) {
		smt.tr();
		smt.tdl(rec.getDSN());                // "Data Set Name"
		smt.tdc(rec.getDSTypeAsString());     // "Data Set Type"
		smt.tdr(CLong.toString(rec.getBlockSize(), 1)); // "Block Size"
		smt.tdr(CLong.toString(rec.getIOCount(), 1));   // "Total IO Number"
		totalDSIONum += rec.getIOCount();
		smt.tdr(CPercent.toString(rec.getIOReadPercent(), 1));       // "Read %"
		totalReadPercent += rec.getIOCount() * rec.getIOReadPercent();
		smt.tdc(rec.getZHLActive());          // "zHL Active"
		smt.tdr(CPercent.toString(rec.getZHLEligibleActivePercent(), 1));      // "% zHL Eligible"
		totalEligiblePercent += rec.getIOCount() * rec.getZHLEligibleActivePercent();
		smt.tdr(CPercent.toString(rec.getZHLHitActivePercent(), 1));           // "% zHL Hit"
		totalHitPercent += rec.getIOCount() * rec.getZHLEligibleActivePercent() * rec.getZHLHitActivePercent();
		smt.tdr(CDouble.toString(rec.getIOResponse(), 3));                     // "Average IO Response Time"
		totalIOResponse += rec.getIOCount() * rec.getIOResponse();
		smt.tdr(CDouble.toString(rec.getHLBenefit(), 3));                      // "Estimated Response Time with zHL"
		totalEstHLResponse += rec.getIOCount() * rec.getHLBenefit();

		// The relative drop in response time: a response of 2.0 and an estimate of 0.5 give (2.0 -
		// 0.5) / 2.0 = 0.75.
		double deltaPercent = (rec.getIOResponse() - rec.getHLBenefit()) / rec.getIOResponse();
		smt.tdr(CPercent.toString(deltaPercent, 1));                           // "% Improve"

		if (status == STATUS.ELIGIBLE) {
			// A re-dispatch benefit of -1 turns all three re-dispatch cells into n/a and keeps the
			// record out of both re-dispatch sums.
			if (rec.getDisHLBenefit() == -1) {
				smt.tdr("n/a");                                                         // "Average Re-Dispatch + Response Time"
				smt.tdr("n/a");                                                         // "Estimated Re-Dispatch + Response Time with zHL"
				smt.tdr("n/a");                                                         // "% Improve with Re-Dispatch"
			} else {
				smt.tdr(CDouble.toString(rec.getDisIOResponse(), 3));
				totalEstDisResponse += rec.getIOCount() * rec.getDisIOResponse();
				smt.tdr(CDouble.toString(rec.getDisHLBenefit(), 3));
				// Same ratio as above, using the re-dispatch times: 3.0 and 1.5 give 0.5.
				double disDeltaPercent = (rec.getDisIOResponse() - rec.getDisHLBenefit()) / rec.getDisIOResponse();
				totalDeltaDisPercent += rec.getIOCount() * rec.getDisHLBenefit();
				smt.tdr(CPercent.toString(disDeltaPercent, 1));
			}
		}

		smt.etr();
	}

	/**
	 * Writes a blank spacer row and then the totals row, each with the same number of cells as the
	 * header for this status.
	 */
	private void formatHyperLinkTotalRows(SMTable smt, STATUS status) {
		// first row is blank
		smt.tr();
		smt.tdc("");						    // "Data Set Name"
		smt.tdc("");                            // "Data Set Type"
		smt.tdc("");                            // "Block Size"
		smt.tdc("");                            // "Total IO Number"
		smt.tdc("");                            // "Read %"
		smt.tdc("");                            // "zHL Active"
		smt.tdc("");                            // "% zHL Eligible"
		smt.tdc("");                            // "% zHL Hit"
		smt.tdc("");                            // "Average IO Response Time"
		smt.tdc("");                            // "Estimated Response Time with zHL"
		smt.tdc("");                            // "% Improve"
		if (status == STATUS.ELIGIBLE) {
			smt.tdc("");                        // "Avg. Re-Dispatch + Response Time"
			smt.tdc("");                        // "Estimated Re-Dispatch + Response Time with zHL"
			smt.tdc("");                        // "% Improve with Re-Dispatch"
		}
		smt.etr();
		// real row is next
		smt.tr();
		smt.tdc("Totals");									// "Data Set Name"
		smt.tdc("");                            			// "Data Set Type"
		smt.tdc("");										// "Block Size"
		smt.tdr(CLong.toString(totalDSIONum, 1));           // "Total IO Number"
		// Every ratio uses the sums built by the row formatters since the last clearTotals.
		smt.tdr(CPercent.toString(totalReadPercent / totalDSIONum, 1));   // "Read %"
		smt.tdc("");                                        // "zHL Active"
		smt.tdr(CPercent.toString(totalEligiblePercent / totalDSIONum, 1));  // "% zHL Eligible"
		// Divides by the eligible sum rather than the IO count, so the result is the
		// eligible-weighted hit share.
		smt.tdr(CPercent.toString(totalHitPercent / totalEligiblePercent, 1)); // "% zHL Hit"
		smt.tdr(CDouble.toString(totalIOResponse / totalDSIONum, 3)); // "Average IO Response Time"
		smt.tdr(CDouble.toString(totalEstHLResponse / totalDSIONum, 3)); // "Estimated Response Time with zHL"
		smt.tdr(CPercent.toString((totalIOResponse - totalEstHLResponse) / totalIOResponse, 1));   // "% Improve"
		if (status == STATUS.ELIGIBLE) {
			// When no formatted row had re-dispatch data the sum is zero, and all three
			// re-dispatch cells show n/a.
			smt.tdr(totalEstDisResponse == 0 ? "n/a" : CDouble.toString(totalEstDisResponse / (double) totalDSIONum, 3));// "Average Re-Dispatch + Response Time"
			smt.tdr(totalEstDisResponse == 0 ? "n/a" : CDouble.toString(totalDeltaDisPercent/ (double) totalDSIONum, 3)); // "Estimated Re-Dispatch + Response Time with zHL"
			smt.tdr(totalEstDisResponse == 0 ? "n/a" : CPercent.toString((totalEstDisResponse - totalDeltaDisPercent) / totalEstDisResponse, 1));        // "% Improve with Re-Dispatch"
		}
		smt.etr();
	}

	/**
	 * Writes 11 header cells, or 14 for ELIGIBLE; the row and totals formatters must emit the same
	 * count in the same order.
	 */
	private void getHyperLinkRowHeader(SMTable smt, STATUS status) {
		// get starting row data:
		smt.tr();
		smt.thc("Data Set Name").thc("Data Set<br>Type").thc("Block<br>Size")
				.thc("Total IO<br>Number").thc("Read %").thc("zHL<br>Active")
				.thc("% zHL<br>Eligible").thc("% zHL<br>Hit")
				.thc("Avg. IO<br>Response<br>Time")
				.thc("Estimated<br>Response<br>Time<br>with zHL").thc("%<br>Improve");
		if (status == STATUS.ELIGIBLE) {
			smt.thc("Average<br>Re-Dispatch<br>+ Response<br>Time")
					.thc("Estimated<br>Re-Dispatch<br>+ Response<br>Time<br>with zHL")
					.thc("%<br>Improve<br>with<br>Re-Dispatch");
		}
		smt.etr();
	}

	/**
	 * Sums every eligible record into the shared totals and writes them as label and value rows;
	 * the S2 detail table clears them afterwards.
	 */
	private void generateEligibleOverviewTable(SMTable smt) {

		// the filter has already been applied and any selections
		// and filters made by the user are reflected in the model.
		List<HyperLinkRec> eligibleRecs = theModel.getEligibleRecs();

		clearTotals();
		for (HyperLinkRec rec : eligibleRecs) {
			totalDSIONum += rec.getIOCount();
			totalReadPercent += rec.getIOCount() * rec.getIOReadPercent();
			totalEligiblePercent += rec.getIOCount() * rec.getZHLEligibleActivePercent();
			totalHitPercent += rec.getIOCount() * rec.getZHLEligibleActivePercent() * rec.getZHLHitActivePercent();
			totalIOResponse += rec.getIOCount() * rec.getIOResponse();
			totalEstHLResponse += rec.getIOCount() * rec.getHLBenefit();
			// Records without re-dispatch data are left out of both re-dispatch sums but still
			// count toward totalDSIONum.
			if (rec.getDisHLBenefit() != -1) {
				totalEstDisResponse += rec.getIOCount() * rec.getDisIOResponse();
				totalDeltaDisPercent += rec.getIOCount() * rec.getDisHLBenefit();
			}
		}

		smt.tr();
		smt.thl("Number of zHyperLink&#8482 Eligible Data Sets");
		// The count covers every eligible record, not only the rows the detail table shows.
		smt.tdr(CInteger.toString(eligibleRecs.size(), 0));
		smt.etr();
		smt.tr();
		smt.thl("Total IO Number");
		smt.tdr(CLong.toString(totalDSIONum, 0));
		smt.etr();
		smt.tr();
		smt.thl("Total Read Percent");
		smt.tdr(CPercent.toString(totalReadPercent / totalDSIONum, 1));
		smt.etr();
		smt.tr();
		smt.thl("Total % zHL Eligible");
		smt.tdr(CPercent.toString(totalEligiblePercent / totalDSIONum, 1));
		smt.etr();
		smt.tr();
		smt.thl("Total % zHL Hit");
		smt.tdr(CPercent.toString(totalHitPercent / totalEligiblePercent, 1));
		smt.etr();
		smt.tr();
		smt.thl("Total Avg. IO Response Time");
		smt.tdr(CDouble.toString(totalIOResponse / totalDSIONum, 3));
		smt.etr();
		smt.tr();
		smt.thl("Total Estimated Response Time with zHL");
		smt.tdr(CDouble.toString(totalEstHLResponse / totalDSIONum, 3));
		smt.etr();
		smt.tr();
		smt.thl("Total % Improvement");
		smt.tdr(CPercent.toString(
				(totalIOResponse - totalEstHLResponse) / totalIOResponse, 1));
		smt.etr();
		smt.tr();
		smt.thl("Total Average Re-Dispatch + Response Time");
		smt.tdr(CDouble.toString(totalEstDisResponse / totalDSIONum, 3));
		smt.etr();
		smt.tr();
		smt.thl("Total Estimated Re-Dispatch + Response Time with zHL");
		smt.tdr(CDouble.toString(totalDeltaDisPercent / totalDSIONum, 3));
		smt.etr();
		smt.tr();
		smt.thl("Total % Improvement with Re-Dispatch");
		smt.tdr(CPercent.toString(
				(totalEstDisResponse - totalDeltaDisPercent) / totalEstDisResponse, 1));
		smt.etr();
	}

	/**
	 * Sums the active records in local variables, so the shared totals are left as they were.
	 */
	private void generateRemodelActiveOverviewTable(SMTable smt) {

		// the filter has already been applied and any selections
		// and filters made by the user are reflected in the model.
		List<HyperLinkRec> activeRecs = theModel.getActiveRecs();

		long dsioNum = 0;
		double readPercent = 0;
		double eligiblePercent = 0;
		double hitPercent = 0;
		double ioResponse = 0;
		double estHLResponse = 0;
		for (HyperLinkRec rec : activeRecs) {
			dsioNum += rec.getIOCount();
			readPercent += rec.getIOCount() * rec.getIOReadPercent();
			eligiblePercent += rec.getIOCount() * rec.getZHLEligibleActivePercent();
			hitPercent += rec.getIOCount() * rec.getZHLEligibleActivePercent() * rec.getZHLHitActivePercent();
			ioResponse += rec.getIOCount() * rec.getIOResponse();
			estHLResponse += rec.getIOCount() * rec.getHLBenefit();
		}

		smt.tr();
		smt.thl("Number of zHyperLink&#8482 Active Data Sets");
		smt.tdr(CInteger.toString(activeRecs.size(), 0));
		smt.etr();
		smt.tr();
		smt.thl("Total IO Number");
		smt.tdr(CLong.toString(dsioNum, 0));
		smt.etr();
		smt.tr();
		smt.thl("Total Read Percent");
		// Each ratio falls back to 0 when there is no IO. Otherwise 100 IOs at 40 and 100 IOs at
		// 60 give 10000 / 200 = 50.
		smt.tdr(CPercent.toString(dsioNum == 0 ? 0 : readPercent / dsioNum, 1));
		smt.etr();
		smt.tr();
		smt.thl("Total % zHL Eligible");
		smt.tdr(CPercent.toString(dsioNum == 0 ? 0 : eligiblePercent / dsioNum, 1));
		smt.etr();
		smt.tr();
		smt.thl("Total % zHL Hit");
		// The guard tests the IO count while the division is by the eligible sum.
		smt.tdr(CPercent.toString(dsioNum == 0 ? 0 : hitPercent / eligiblePercent, 1));
		smt.etr();
		smt.tr();
		smt.thl("Total Avg. IO Response Time w/ DS8900 zHL");
		smt.tdr(CDouble.toString(dsioNum == 0 ? 0 : ioResponse / dsioNum, 3));
		smt.etr();
		smt.tr();
		smt.thl("Total Estimated Response Time with DS8000 G10 zHL");
		smt.tdr(CDouble.toString(dsioNum == 0 ? 0 : estHLResponse / dsioNum, 3));
		smt.etr();
		smt.tr();
		smt.thl("Total % Improvement");
		// Guards on ioResponse because it is the divisor of this ratio.
		smt.tdr(CPercent.toString(ioResponse == 0 ? 0 : (ioResponse - estHLResponse) / ioResponse, 1));
		smt.etr();
	}

	/**
	 * Zeroes all eight shared totals; text calls it before each detail table, and the eligible
	 * overview calls it before summing.
	 */
	private void clearTotals() {
		totalDSIONum = 0L;
		totalReadPercent = 0d;
		totalEligiblePercent = 0d;
		totalHitPercent = 0d;
		totalIOResponse = 0d;
		totalEstHLResponse = 0d;
		totalEstDisResponse = 0d;
		totalDeltaDisPercent = 0d;
	}

	/**
	 * Returns null, since no chart is drawn and no chart attributes apply.
	 */
	@Override
	public ChartAttributes getChartAttributes() {
		return null;
	}
}
