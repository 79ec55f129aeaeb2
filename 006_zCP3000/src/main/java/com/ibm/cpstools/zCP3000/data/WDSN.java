package com.ibm.cpstools.zCP3000.data;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.schema.Schema;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Node;

/**
 *
 *  WDSN maps to the corresponding domain text found in the
 *  CPT input files, and provides access methods to get the
 *  the data for the fields in those records.
 *
 */
public class WDSN extends Base {

    public WDSN(Node e, Schema schema) {
        super(e, schema);
    }

    public WDSN(WDSN w) {
        super(w.e, w.schema);
    }

    /**
     *  combine the WDSN records in the list with this one.
     *  All records must have the same data set name and volume.
     *  Rates are summed, connect, disconnect, pending and response times are
     *      rate-weighted averages, and the hi-speed rate and response time are
     *      taken from the record with the larger product of the two.
     *  Returns this segment.
     */
    public WDSN combine(CConst cc, List<WDSN> list, String desc) {
        String name;        //  name in this record
        String nameThere;   //  name in segment from list
        String vol;         //  volume in this record
        String volThere;    //  volume in segment from list
        WDSN w;             //  segment from list
        double hRate;       //  rate in this record
        double hHsRate;     //  hi-speed rate in this record
        double hHsResp;     //  hi-speed response time in this record
        double hConnect;    //  connect time in this record
        double hDisconnect; //  disconnect in this record
        double hPend;       //  pending time in this record
        double hResp;       //  response time in this record
        double tRate;       //  rate in record from list
        double tHsRate;     //  hi-speed rate in record from list
        double tHsResp;     //  hi-speed response time in record from list
        double tConnect;    //  connect time in record from list
        double tDisconnect; //  disconnect in record from list
        double tPend;       //  pending time in record from list
        double tResp;       //  response time in record from list

        // An empty list leaves this record unchanged.
        Iterator<WDSN> listit = list.iterator();
        name = this.getText("WDSNN");
        vol = this.getText("WDSNV");
        while (listit.hasNext()) {
            w = listit.next();
            nameThere = w.getText("WDSNN");
            volThere = w.getText("WDSNV");
            // A mismatch throws part-way through, and records already folded in stay applied to
            // this one.
            if (!name.equals(nameThere) || !vol.equals(volThere))
                throw new CP2KLogicException("WDSN.combine invalid list");
            // These are re-read on every pass because the sets below overwrite them, so each list
            // entry folds into the running result.
            hRate = this.getDouble("WDR");
            hHsRate = this.getDouble("WDHR");
            hHsResp = this.getDouble("WDHRT");
            hConnect = this.getDouble("WDC");
            hDisconnect = this.getDouble("WDD");
            hPend = this.getDouble("WDP");
            hResp = this.getDouble("WDRT");

            tRate = w.getDouble("WDR");
            tHsRate = w.getDouble("WDHR");
            tHsResp = w.getDouble("WDHRT");
            tConnect = w.getDouble("WDC");
            tDisconnect = w.getDouble("WDD");
            tPend = w.getDouble("WDP");
            tResp = w.getDouble("WDRT");

            // Keeps whichever hi-speed pair has the larger rate times response; on a tie this
            // record's pair stays.
            if (tHsRate * tHsResp > hHsRate * hHsResp) {
                this.setDouble(cc, "WDHR", tHsRate, desc);
                this.setDouble(cc, "WDHRT", tHsResp, desc);
            }
            // Rates add. For example, rates 10 and 30 give 40.
            this.setDouble(cc, "WDR", hRate + tRate, desc);
            // Each time is weighted by its rate: connect times 2 and 4 at rates 10 and 30 give
            // (2*10+4*30)/40 = 3.5. If both rates are zero, 0/0 stores NaN.
            this.setDouble(cc, "WDC", (hConnect * hRate + tConnect * tRate) / (hRate + tRate), desc);
            this.setDouble(cc, "WDD", (hDisconnect * hRate + tDisconnect * tRate) / (hRate + tRate), desc);
            this.setDouble(cc, "WDP", (hPend * hRate + tPend * tRate) / (hRate + tRate), desc);
            this.setDouble(cc, "WDRT", (hResp * hRate + tResp * tRate) / (hRate + tRate), desc);
        }
        return this;
    }
}
