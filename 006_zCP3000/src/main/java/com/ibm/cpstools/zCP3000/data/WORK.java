package com.ibm.cpstools.zCP3000.data;

import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.utils.schema.Schema;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.text.MessageFormat;
import java.util.List;

import org.w3c.dom.Node;

/**
 *
 *  WORK maps to the corresponding domain text found in the
 *  CPT input files, and provides access methods to get the
 *  the data for the fields in those records.
 *
 */
public class WORK extends WORKG implements NeedsEditing {

    public WORK(Node e, Schema schema) {
        super(e, schema);
    }

    public WORK(WORK w) {
        super(w.e, w.schema);
    }

    /**
     * Adds level-2 messages for out-of-range vectors, then zeroes negative total-time entries in
     * place.
     */
    @Override
    public void edit(CConst cc, CP2KParseErrorHandler eh, List<Message> msgs) {
        // report workloads with a very large mean I/O response (> 10000)
        if (this.getVector("WIORESPV").max() > 10000.0) {
            // The arguments are CECID from the grandparent, SYSID from the parent, then this
            // workload's WDESC.
            msgs.add(new Message(Message.ERROR, MessageFormat.format(this.getLabels().getString("workRespHi"),
                                                                     this.getParent().getParent().getText("CECID"),
                                                                     this.getParent().getText("SYSID"),
                                                                     this.getText("WDESC"))));
        }
        // WIFAV at 2147483647
        if (this.getVector("WIFAV").max() == Integer.MAX_VALUE) {
            // Only a maximum exactly equal to Integer.MAX_VALUE is reported.
            msgs.add(new Message(Message.ERROR, MessageFormat.format(this.getLabels().getString("wifavHi"),
                    this.getParent().getParent().getText("CECID"),
                    this.getParent().getText("SYSID"),
                    this.getText("WDESC"))));
        }
        // WIFACPV at 2147483647
        if (this.getVector("WIFACPV").max() == Integer.MAX_VALUE) {
            msgs.add(new Message(Message.ERROR, MessageFormat.format(this.getLabels().getString("wifacpvHi"),
                    this.getParent().getParent().getText("CECID"),
                    this.getParent().getText("SYSID"),
                    this.getText("WDESC"))));
        }
        // WIIPV at 2147483647
        if (this.getVector("WIIPV").max() == Integer.MAX_VALUE) {
            msgs.add(new Message(Message.ERROR, MessageFormat.format(this.getLabels().getString("wiipvHi"),
                    this.getParent().getParent().getText("CECID"),
                    this.getParent().getText("SYSID"),
                    this.getText("WDESC"))));
        }
        // WIIPCPV at 2147483647
        if (this.getVector("WIIPCPV").max() == Integer.MAX_VALUE) {
            msgs.add(new Message(Message.ERROR, MessageFormat.format(this.getLabels().getString("wiipcpvHi"),
                    this.getParent().getParent().getText("CECID"),
                    this.getParent().getText("SYSID"),
                    this.getText("WDESC"))));
        }
        // negative total times are set to zero (fixed, not an error)
        if (this.getVector("WTCP").min() < 0) {
            // Only the negative entries change; for example, [-0.5, 3.0] is stored back as [0.0,
            // 3.0].
            double[] wk = this.getVector("WTCP").asDoubleA();
            for (int i = 0; i < wk.length; i++) {
                if (wk[i] < 0.0)
                    wk[i] = 0.0;
            }
            this.setVector("WTCP", wk);
        }
        // negative total times are set to zero (fixed, not an error)
        if (this.getVector("WTSP").min() < 0) {
            double[] wk = this.getVector("WTSP").asDoubleA();
            for (int i = 0; i < wk.length; i++) {
                if (wk[i] < 0.0)
                    wk[i] = 0.0;
            }
            this.setVector("WTSP", wk);
        }
        // negative total times are set to zero (fixed, not an error)
        if (this.getVector("WTOCP").min() < 0) {
            double[] wk = this.getVector("WTOCP").asDoubleA();
            for (int i = 0; i < wk.length; i++) {
                if (wk[i] < 0.0)
                    wk[i] = 0.0;
            }
            this.setVector("WTOCP", wk);
        }
    }
}
