package com.ibm.cpstools.zCP3000.data;

import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.utils.schema.Schema;
import com.ibm.cpstools.zCP3000.ModelLoad.Model;

import java.text.MessageFormat;
import java.util.List;

import org.w3c.dom.Node;

/**
 *
 *  WRKR maps to the corresponding domain text found in the
 *  CPT input files, and provides access methods to get the
 *  the data for the fields in those records.
 *
 */
public class WRKR extends WORKG {

    public WRKR(Node e, Schema schema) {
        super(e, schema);
    }

    /**
     * Takes a WORK rather than a WRKR and is built from its node and schema.
     */
    public WRKR(WORK w) {
        super(w.e, w.schema);
    }

    // only reports messages, the data is not changed
    public void edit(Model model, CP2KParseErrorHandler eh, List<Message> msgs) {
        // report workloads with a very large mean I/O response (> 10000)
        if (this.getVector("WIORESPV").max() > 10000.0) {
            // This uses the same checks and message keys as WORK.edit, but negative total times
            // are not touched. The arguments are CECID from the grandparent, SYSID from the
            // parent, then WDESC.
            msgs.add(new Message(Message.ERROR, MessageFormat.format(this.getLabels().getString("workRespHi"),
                                                                     this.getParent().getParent().getText("CECID"),
                                                                     this.getParent().getText("SYSID"),
                                                                     this.getText("WDESC"))));
        }
        // WIFAV at 2147483647
        if (this.getVector("WIFAV").max() == Integer.MAX_VALUE) {
            // Reported only when the maximum equals Integer.MAX_VALUE exactly.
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
    }
}
