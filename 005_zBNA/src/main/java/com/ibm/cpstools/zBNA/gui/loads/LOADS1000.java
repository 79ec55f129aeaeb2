/*
 * Renders a text-only report on the input/output of one data set, built from the rows that a
 * LifeOfADataSet view supplies for it. The constructor takes that view from the CConst parameter
 * and reaches the shared BNAData through the view's parent. It registers the window there so it
 * can be removed again when the user closes it. text() totals every row into a summary table,
 * lists at most MAX_ROWS rows in a detail table and ends with a glossary of the columns. Rows are
 * positional Object arrays, so the summary, the detail header and the row formatter must agree on
 * the same column indices.
 */
package com.ibm.cpstools.zBNA.gui.loads;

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
import com.ibm.cpstools.zCP3000.ModelLoad.Model;
import com.ibm.cpstools.zCP3000.graph.GraphText2WObs;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JFrame;

//***********************************************************************************************************************
//**
//**   DESCRIPTION:  GUI Graph to Show IO Analysis specifically for a Single Data Set
//**
//***********************************************************************************************************************

public class LOADS1000 extends GraphText2WObs {

    //  ----------------------------------------------------------------
    //  These variables are part of the Class/Window declarations
    //  ----------------------------------------------------------------

    private CConst cc;
    /**
     * Shared analysis data reached through the view's parent; supplies validLoad and keeps the
     * registry of open windows.
     */
    private BNAData bnaData;

    /**
     * Source of the row data and of the data set name for every table built in text().
     */
    private LifeOfADataSet theView;

    /**
     * The same object is added to and later removed from the BNAData open-window registry.
     */
    private final JFrame graphWindow;
    /**
     * Cap on detail rows; it is also substituted into the S2 section text as &ROWS.
     */
    private final int MAX_ROWS = 15;

   //--------------------------------------------------------------------------------------------------------------------
   //-- *** public static boolean isValid(Model, Object, String)  *** --
   //--------------------------------------------------------------------------------------------------------------------

    public static boolean isValid(Model model, Object obj, String graphName) {
        // Expects obj to be a CConst whose graph parameter is a LifeOfADataSet, the same casts the
        // constructor makes; any other type throws ClassCastException.
        CConst cc = (CConst) obj;
        BNAData bnaData = ((LifeOfADataSet) cc.getGraphParm()).parent.bnaData;
        // The report is offered only when the shared data reports a valid load.
        return bnaData.validLoad;
    }

    //-------------------------------------------------------------------------------------------------------------------
    //--    *** public LOADS1000(Model, Object, String)  *** --
    //-------------------------------------------------------------------------------------------------------------------

    public LOADS1000(Model model, Object obj, String graphName) {
        super(model, obj, graphName);

        cc = (CConst) obj;

        theView = (LifeOfADataSet) cc.getGraphParm();
        bnaData = theView.parent.bnaData;

        //  ----------------------------------------------------------------
        //  We need a pointer to this for the WindowAdapter closure generated below
        //  ----------------------------------------------------------------

        graphWindow = this;

        // Registers the window as open; paired with the removal in windowClosing.
        bnaData.addOpenWindow(graphWindow);

        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // Unregisters before disposing, so the registry keeps no reference to the closed
                // frame.
                bnaData.removeOpenWindow(graphWindow);
                dispose();
            }
        });
    }

    @Override
    public ChartAttributes getChartAttributes() {
        // No chart is drawn: null attributes here and a blank component below leave all content to
        // text().
        return null;
    }

    @Override
    public JComponent chart() {
        return GraphUtil1.blankComponent();
    }

    //-------------------------------------------------------------------------------------------------------------------
    //-- *** public SmartText text() *** --
    //-------------------------------------------------------------------------------------------------------------------

    @Override
    public SmartText text() {
        SmartText st = null;
        // getData(1) rows are positional: 0 job, 1 step, 2 step number, 3 job number, 4 step end,
        // 5 total IO time (Double), 6 IO count (Long), 7 to 10 response, pend, connect and
        // disconnect times, 11 block size (Long), 12 read percent, 13 to 16 type, extended format,
        // compression and encryption, 17 and 18 zHPF reads and writes (Long), 19 zHyperLink
        // status.
        Object[][] data = theView.getData(1);
        try {
            // The template is loaded with Locale.US, whereas guiOnlyText takes its locale from cc.
            st = new SmartText(Locale.US, "com.ibm.cpstools.zBNA.gui.loads.LOADS1000.SMT");
            st.getSection("S1").write();
            // Summary table at width 50; the detail and glossary tables below use 80.
            SMTable smt = new SMTable(st, 50);

            generateOverviewTable(data, smt);
            smt.done();

            // S2 is fetched and its placeholders filled before the detail table is built, so its
            // text carries the data set name and the row cap.
            st.getSection("S2");
            st.setIn("&DSN.", theView.getDSN());
            st.setIn("&ROWS.", MAX_ROWS);

            smt = new SMTable(st, 80);

            getDetailRowHeader(smt);

            // Only the first MAX_ROWS rows are listed: with 40 rows, i runs 0 to 14 and breaks at
            // 15, while the summary above still counts and sums all 40.
            for (int i = 0; i < data.length; i++) {
                if (i > MAX_ROWS-1) {
                    break;
                }
                Object[] row = data[i];
                formatDetailRowForHTML(row, smt);
            }
            smt.done();

            st.getSection("S10").write();

            smt = new SMTable(st, 80);

            // Glossary table: each row pairs a column name with its description.
            smt.tr();
            smt.thc("Item");
            smt.thc("Description");
            smt.etr();

            smt.tr();   smt.thc("Job");               smt.tdl("The z/OS specified job name for the job with the specified program name."); smt.etr();
            smt.tr();   smt.thc("Step");              smt.tdl("The step name used to allocate the data set. If the *NO 30* designation is seen it means no SMF 30 record was found for this data set. "); smt.etr();
            smt.tr();   smt.thc("Step Number");       smt.tdl("The step number used to allocate the data set. If the *NO 30* designation is seen it means no SMF 30 record was found for this data set."); smt.etr();
            smt.tr();   smt.thc("Step End");          smt.tdl("Shows the date and time when the referenced step ended."); smt.etr();           
            smt.tr();   smt.thc("Total IO Time");     smt.tdl("This is a calculated field and it shows for the data set the total IO time. The calculation is the data set's IO rate times the data set's response time."); smt.etr();
            smt.tr();   smt.thc("IO Count");          smt.tdl("This is the recorded IO count for the data set. "); smt.etr();
            smt.tr();   smt.thc("Resp Time");         smt.tdl("This is the average response time, in milliseconds, observed for this data set by DFSMS. This response time may be different than the times reported by RMF since this response time includes time spent waiting for the IO owner to get dispatched to process the IO. Workloads with low dispatch priorities may see elongations in response times. This field has been normalized across the time filter using IO rate as the normalization factor. This allows the ability to report a single value for the response time."); smt.etr();
            smt.tr();   smt.thc("Pend Time");         smt.tdl("This is the amount of time, in milliseconds, spent waiting in the channel because the path to the device is busy."); smt.etr();
            smt.tr();   smt.thc("Conn Time");         smt.tdl("This is the amount of time, in milliseconds, spent transferring data."); smt.etr();
            smt.tr();   smt.thc("Disc Time");         smt.tdl("Disconnect time is the time, in milliseconds, when a device was in use, but wasn't transferring data. With the FICON protocol reasons for disconnect time can include the following: Read cache miss, Sequential write hits faster than the controller can accept in cache, Control Unit (CU) busy, Multiple allegiance or PAV write extent conflicts, Reconnect miss (ESCON), Synchronous remote copy (Peer to Peer Remote Copy (PPRC))"); smt.etr();
            smt.tr();   smt.thc("Block Size");         smt.tdl("This is the physical block size written on the disk for F and FB records. For V, VB, and U records, it is the maximum physical block size that can be used for the data set."); smt.etr();
            smt.tr();   smt.thc("zHPF Reads");        smt.tdl("This is the recorded zHPF Read count for the data set. "); smt.etr();
            smt.tr();   smt.thc("zHPF Writes");       smt.tdl("This is the recorded zHPF Write count for the data set. "); smt.etr();
            smt.tr();   smt.thc("Read Percent");      smt.tdl("Percentage of IO operations which were reads."); smt.etr();

            smt.done();

            return st;
        } catch (SmartTextException ste) {
            // SmartTextException is checked, so it is rethrown wrapped in CP2KLogicException.
            throw new CP2KLogicException("zBNA SmartText " + ste);
        }
    }

    //-------------------------------------------------------------------------------------------------------------------
    //-- *** public SmartText guiOnlyText() *** --
    //-------------------------------------------------------------------------------------------------------------------

    @Override
    public SmartText guiOnlyText() {
        SmartText st;
        try {
            st = new SmartText(cc.getLocale(), "com.ibm.cpstools.zBNA.gui.loads.LOADS1000.SMT");
            // Section S20 is written with no placeholders set.
            st.getSection("S20");
            st.write();
        } catch (SmartTextException ste) {
            // Wrapped in BNALogicException here, not CP2KLogicException as in text().
            throw new BNALogicException("LOADS1000.SMT " + ste);
        }
        return st;
    }

    /**
     * Sums columns 5 and 6 over every row, then takes type, format, compression, encryption and
     * zHyperLink values from row 0 only; data must hold at least one row, or data[0] throws.
     */
    private void generateOverviewTable(Object[][] data, SMTable smt) {
        double totalIOTime = 0;
        long totalIOCount = 0;

        for (int i = 0; i < data.length; i++) {
            // Unboxing casts: column 5 must hold a Double and column 6 a Long, otherwise a
            // ClassCastException is thrown; IO times 1.5 and 2.0 give a total of 3.5.
            totalIOTime = totalIOTime + (double) data[i][5];
            totalIOCount = totalIOCount + (long) data[i][6];
        }

        smt.tr();
        smt.thl("Data Set Name");
        smt.tdl(theView.getDSN());
        smt.etr();


        smt.tr();
        smt.thl("Count of Job Steps");
        // The job step count is the full row count, not capped by MAX_ROWS.
        smt.tdr(CInteger.toString(data.length, 0));
        smt.etr();

        smt.tr();
        smt.thl("Total IO Time");
        smt.tdr(CDouble.toString(totalIOTime, 1));
        smt.etr();
        
        smt.tr();
        smt.thl("Total IO Count");
        smt.tdr(CLong.toString(totalIOCount, 0));
        smt.etr();
        
        smt.tr();
        smt.thl("Data Set Type");
        smt.tdl(data[0][13].toString());
        smt.etr();
        
        smt.tr();
        smt.thl("Extended Format");
        smt.tdl(data[0][14].toString());
        smt.etr();

        smt.tr();
        smt.thl("Compression Type");
        smt.tdl(data[0][15].toString());
        smt.etr();

        smt.tr();
        smt.thl("Encrypted via DFSMS Pervasive Encryption");
        smt.tdl(data[0][16].toString());
        smt.etr();

        smt.tr();
        smt.thl("zHyperLink\u2122 Status");
        smt.tdl(data[0][19].toString());
        smt.etr();

    }

    /**
     * Header order must match formatDetailRowForHTML cell for cell: zHPF Reads and Writes come
     * before Read Percent.
     */
    private void getDetailRowHeader(SMTable smt) {
        smt.tr();
        smt.thc("Job");
        smt.thc("Step");
        smt.thc("Step<br>Number");
        smt.thc("Job<br>Number");
        smt.thc("Step<br>End");
        smt.thc("Total<br>IOTime");
        smt.thc("IO<br>Count");
        smt.thc("Resp<br>Time<br>(ms)");
        smt.thc("Pend<br>Time<br>(ms)");
        smt.thc("Conn<br>Time<br>(ms)");
        smt.thc("Disc<br>Time<br>(ms)");
        smt.thc("Block<br>Size");
        smt.thc("zHPF<br>Reads");
        smt.thc("zHPF<br>Writes");
        smt.thc("Read<br>Percent");
        smt.etr();

    }

    /**
     * Cells follow the header order, so columns 17 and 18 are written before column 12.
     */
    private void formatDetailRowForHTML(Object[] row, SMTable smt) {
        smt.tr();
        smt.tdc(row[0].toString());
        smt.tdc(row[1].toString());
        smt.tdc(row[2].toString());
        smt.tdc(row[3].toString());
        smt.tdc(row[4].toString());
        // Only columns 5, 6, 11, 17 and 18 go through the number formatters; time columns 7 to 10
        // and read percent are printed with toString as supplied.
        smt.tdr(CDouble.toString((double) row[5], 1));
        smt.tdr(CLong.toString((long) row[6], 0));
        smt.tdr(row[7].toString());
        smt.tdr(row[8].toString());
        smt.tdr(row[9].toString());
        smt.tdr(row[10].toString());
        smt.tdr(CLong.toString((long) row[11], 0));
        smt.tdr(CLong.toString((long) row[17], 0));
        smt.tdr(CLong.toString((long) row[18], 0));
        smt.tdr(row[12].toString());
        smt.etr();
    }

} // End LOADS1000
