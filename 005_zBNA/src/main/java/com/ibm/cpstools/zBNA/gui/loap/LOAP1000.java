package com.ibm.cpstools.zBNA.gui.loap;

import com.ibm.cpstools.cpsgraphs.GraphUtil1;
import com.ibm.cpstools.utils.CDouble;
import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.SMTable;
import com.ibm.cpstools.utils.SmartText;
import com.ibm.cpstools.utils.SmartTextException;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.BNALogicException;
import com.ibm.cpstools.zBNA.Parser.Raw30Rec;
import com.ibm.cpstools.zBNA.gui.batch.CBDetailsTableModel;
import com.ibm.cpstools.zBNA.gui.renderer.TableTimeRenderer;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.graph.GraphText2WObs;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JComponent;

/*
 * 
 * This is the underlying logic required to generate a Life of A Program graph.
 * 
 * The overview section of the output provides a summary of the program's
 * job steps taken from the SMF30 records: the program name, the number of
 * job steps, the total elapsed time and the total GCP time.
 * 
 * The details on each job step execution are taken from the batch details
 * table. These entries are sorted by Est. GCP Queue Time in descending
 * sequence and at most MAX_ROWS of them are shown.
 */
public class LOAP1000 extends GraphText2WObs
{

	private CConst						 cc;
	private BNAData						 bnaData;
	private LifeOfAProgram				 theView;
	private final javax.swing.JFrame	 graphWindow;

	// indexes for columns in the table
	static final int JOB_NAME = 0;
	static final int START_DATE = 1;
	static final int START_TIME = 2;
	static final int END_DATE = 3;
	static final int END_TIME = 4;
	static final int PROC_STEP = 5;
	static final int STEP_NAME = 6;
	static final int PROGRAM_NAME = 7;
	static final int STEP_NUMBER = 8;
	static final int SUB_TYPE = 9;
	static final int JOB_CLASS = 10;
	static final int ACCT_CODE = 11;
	static final int SERVICE_CLASS = 12;
	static final int REPORT_CLASS = 13;
	static final int ELAPSED_TIME = 14;
	static final int GCP_TIME = 15;
	static final int ZAAP_TIME = 16;
	static final int ZIIP_TIME = 17;
	static final int IIP_CP_TIME = 18;
	static final int INIT_TIME = 19;
	static final int CPU_DELAY = 20;
	static final int EXCP = 21;
	static final int CPU_INTENSITY = 22;
	static final int TOP_PROGRAM = 23;
	static final int TOP_PROGRAM_PERCENT = 24;
	static final int COND_CODE = 25;
	private final int MAX_ROWS = 15;

	/**
	 * 
     * Just check to make sure a successful BNA load has been done.
     * 
     * @param aObs
     * @param aObj
     * @param graphName
	 * 
     * @return boolean
	 * 
	 */

	public static boolean isValid(Model aObs, Object aObj, String graphName)
	{
		boolean valid = true;
		CConst cc = (CConst) aObj;
		LifeOfAProgram theView = (LifeOfAProgram) cc.getGraphParm();
		BNAData bnaData = theView.bnaData;

		// The graph is valid only after the BNA data reports a successful load.
		valid = valid && bnaData.validLoad;
		return valid;
	}

	/**
	 * 
     * Simple constructor. Registers this window with the BNA data while it
     * is open.
     * 
     * @param model
     * @param obj
     * @param aGraphName
	 */

	public LOAP1000(Model model, Object obj, String aGraphName)
	{
		super(model, obj, aGraphName);
		cc = (CConst) obj;
		theView = (LifeOfAProgram) cc.getGraphParm();
		bnaData = theView.bnaData;

		// The same reference is registered here and removed by the close listener, so the listener
		// removes exactly the entry that was added.
		this.graphWindow = this;
		bnaData.addOpenWindow(this.graphWindow);

		// Add a window listener to get rid of the reference to this detail
		// window in the main window's list.
		addWindowListener(new java.awt.event.WindowAdapter()
		{
			public void windowClosing(java.awt.event.WindowEvent e)
			{

				// The window is removed from the BNA data's open-window list before disposal so
				// the data holds no closed window.
				bnaData.removeOpenWindow(graphWindow);
				dispose();
			}
		});
	}

	/**
	 * 
     * Simple return of a blank component.
     * 
     * @return a blank component
	 * 
	 */

	public JComponent chart()
	{
		// The output is text only, so the chart area is left blank.
		return GraphUtil1.blankComponent();
	}

	/**
     * Generate information for Life of A Program graph. <br />
     * This method formats the information required for the Life of A Program
     * Graphic.
	 * 
     * @return SmartText
	 * @throws CP2KLogicException
	 */

	public SmartText text()
	{
		SmartText st = null;
		List<Raw30Rec> smfList = theView.getReferencedList30();
		CBDetailsTableModel theModel = (CBDetailsTableModel) theView.t
				.getModel();

		try
		{
			st = new SmartText(
					java.util.Locale.US,
					"com.ibm.cpstools.zBNA.gui.loap.LOAP1000.SMT");

			st.getSection("S1").write();

			SMTable smt = new SMTable(st, 30);

			generateOverViewTable(smt, smfList);
			smt.done();

			// The placeholders must be set before write() so they are substituted into section S2.
			st.getSection("S2");
			// The program name comes from the first record, so smfList must not be empty.
			st.setIn("&PROGRAM.", smfList.get(0).getPgmName());
			// The row count shown is the smaller of the record count and MAX_ROWS. For example, 40
			// records give 15.
			st.setIn("&ROWS.",
					smfList.size() > this.MAX_ROWS ? this.MAX_ROWS : smfList
							.size());
			st.write();

			smt = new SMTable(st, 100);
			getPgmColumnHeaders(smt);

			int allCols = theModel.getColumnCount();
			int i, j;
			String[] headers = new String[allCols];
			int sortCol = 0;
			// Headers are stripped of HTML so the plain-text name can be matched. sortCol stays 0
			// when no header matches.
			for (i = 0; i < allCols; i++)
			{
				headers[i] = LifeOfAProgram
						.stripHtml(theModel.getColumnName(i));
				if ("Est. GCP Queue Time".equals(headers[i]))
				{
					sortCol = i;
				}
			}
			int noRows = theModel.getRowCount();
			// Rows are keyed by the sort column and kept in descending order, so iterating the
			// values gives the largest Est. GCP Queue Time first.
			Map<Double, Object[]> data = new TreeMap<Double, Object[]>(
					Collections.reverseOrder());

			for (i = 0; i < noRows; i++)
			{
				Object[] row = new Object[headers.length];
				for (j = 0; j < headers.length; j++)
				{
					// Cells are copied in model column order, so the index constants above must
					// match the model's column positions.
					row[j] = theModel.getValueAt(i, j);
				}
				// step the key down until it is unique so equal values are kept
				double key = (Double) row[sortCol];
				// Ties keep table order. Three rows of 5.0 get keys 5.0, the double just below it,
				// and the one below that, so later rows follow earlier ones.
				while (data.containsKey(key))
				{
					key = Math.nextDown(key);
				}
				data.put(key, row);
			}
			int rowCount = 0;
			// process the data from the table directly @see SMTable
			for (Object[] row : data.values())
			{

				smt.tr();
				// A null cell is written as an empty string so every row keeps the same number of
				// cells.
				smt.tdc((row[JOB_NAME] == null) ? "" : row[JOB_NAME]
										.toString());

				smt.tdc((row[END_DATE] == null || row[END_TIME] == null) ? ""
						: row[END_DATE].toString() + " "
								+ row[END_TIME].toString());

				smt.tdc((row[STEP_NAME] == null) ? "" : row[STEP_NAME]
						.toString());

				smt.tdc((row[STEP_NUMBER] == null) ? "" : row[STEP_NUMBER]
						.toString());

				smt.tdc((row[JOB_CLASS] == null) ? "" : row[JOB_CLASS]
						.toString());

				smt.tdc((row[SERVICE_CLASS] == null) ? "" : row[SERVICE_CLASS]
						.toString());

				smt.tdr((row[ELAPSED_TIME] == null) ? ""
						: TableTimeRenderer
								.formatTime(row[ELAPSED_TIME]));

				// GCP time is shown with two decimals, while zIIP time and CPU delay use one.
				smt.tdr((row[GCP_TIME] == null) ? "" : CDouble.toString(
						(Double) row[GCP_TIME], 2));

				smt.tdr((row[ZIIP_TIME] == null) ? "" : CDouble.toString(
						(Double) row[ZIIP_TIME], 1));

				smt.tdr((row[CPU_DELAY] == null) ? "" : CDouble.toString(
						(Double) row[CPU_DELAY], 1));

				smt.tdr((row[EXCP] == null) ? "" : CInteger.toString(
						(Integer) row[EXCP], 0));

				smt.tdc((row[COND_CODE] == null) ? "" : row[COND_CODE]
						.toString());

				smt.etr();
				// Output stops after MAX_ROWS rows, even if more rows are in the model.
				if (++rowCount >= MAX_ROWS)
				{
					break;
				}
			}
			smt.done();

			st.getSection("S10").write();
			smt = new SMTable(st, 80);
			smt.tr().thl("Item").thc("Description").etr();
			smt.tr().thl("Job Name").tdl(
					"The z/OS specified job name for the job with "
							+ "the specified program name.").etr();

			smt.tr().thl("End Date Time").tdl(
					"The date and time when the job step ended.").etr();

			smt.tr().thl("Step Number").tdl(
					"This is the number of the step " + "in a multi-step job.")
					.etr();
			smt.tr().thl("Job Class").tdl(
					"The JES assigned job class. This is "
							+ "the job class assigned at the end of the job.")
					.etr();

			smt.tr().thl("Service Class").tdl(
					"The WLM assigned Service Class name.").etr();
			smt.tr().thl("Elapsed Time").tdl(
					"This is the Elapsed Time for the Job Step."
							+ " For the Alternate(s) the elapsed time of the job step is "
							+ "adjusted by the estimated impact from the change in engine "
							+ "speed.").etr();

			smt.tr().thl("GCP Time").tdl(
					"This is the GCP time in seconds for the job step.").etr();

			smt.tr().thl("zIIP Time").tdl(
					"This is the CPU time in seconds for "
							+ "the job step spent on the zIIP.").etr();

			smt.tr().thl("Est. GCP Queue Time").tdl(
					"This is the estimated amount "
							+ "of Est. GCP Queue Time as reported "
							+ "by WLM for work in the WLM service class.")
					.etr();

			smt.tr().thl("EXCP").tdl(
					"This is the count of EXCP operations issued "
							+ "by the job step.").etr();

			smt.tr().thl("Cond Code").tdl(
					"The job step's condition code. This "
							+ "is used to identify job steps that are abending.")
					.etr();
			smt.done();

		}
		catch (SmartTextException ste)
		{
			// A SmartText failure is rethrown as CP2KLogicException, so callers of text() see only
			// that type.
			throw new CP2KLogicException("zBNA SmartText " + ste);
		}

		return st;
	}

	public SmartText guiOnlyText()
	{
		SmartText st;

		try
		{
			st = new SmartText(
					cc.getLocale(),
					"com.ibm.cpstools.zBNA.gui.loap.LOAP1000.SMT");

			// Unlike text(), which always uses Locale.US, this uses the locale from cc.
			st.getSection("S20");
			st.write();
		}
		catch (SmartTextException ste)
		{
			throw new BNALogicException("LOAP1000.SMT " + ste);
		}
		return st;
	}

	private void generateOverViewTable(SMTable smt, List<Raw30Rec> smfList)
	{

		double totalGcpTime = 0.0;
		double totalElapsedTime = 0.0;
		for (Raw30Rec r : smfList)
		{
			totalGcpTime += r.getGCPTime();
			// Elapsed seconds come from millisecond timestamps. For example, a start of 1000 and
			// an end of 61500 give 60.5.
			totalElapsedTime += (r.getEndMs() - r.getStartMs()) / 1000.0;
		}
		smt.tr();
		smt.thl("Program Name");
		// This reads the first record, so the list must hold at least one entry.
		smt.tdl(smfList.get(0).getPgmName());
		smt.etr();

		smt.tr();
		smt.thl("Number of Job Steps");
		smt.tdr(CInteger.toString(smfList.size(), 0));
		smt.etr();

		smt.tr();
		smt.thl("Total Elapsed Time");
		smt.tdr(TableTimeRenderer
				.formatTime(totalElapsedTime));
		smt.etr();

		smt.tr();
		smt.thl("Total GCP Time Seconds");
		smt.tdr(CDouble.toString(totalGcpTime, 2));
		smt.etr();

		return;
	}

	private void getPgmColumnHeaders(SMTable smt)
	{
		smt.tr();
		smt.thc("Job<br>Name").thc("End<br>Date Time").thc("Step<br>Name")
				.thc("Step<br>Number").thc("Job<br>Class").thc("Service<br>Class")
				.thc("Elapsed<br>Time").thc("GCP<br>Time").thc("zIIP<br>Time")
				.thc("Est. GCP Queue Time").thc("EXCP").thc("Cond<br>Code").etr();

		return;
	}

	@Override
	public com.ibm.cpstools.cpsgraphs.ChartAttributes getChartAttributes()
	{
		// No chart attributes are supplied because no chart is drawn.
		return null;
	}

}
