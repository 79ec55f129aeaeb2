/*
 * Edits a WORKG record by moving any WMPLV value into an MPLV field; records without WMPLV are
 * left unchanged.
 */
package com.ibm.cpstools.zCP3000.data;

import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.utils.schema.Schema;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.util.List;

import org.w3c.dom.Node;

public class WK30 extends WORKG implements NeedsEditing {

    public WK30(Node e, Schema schema) {
        super(e, schema);
    }

    public WK30(WK30 w) {
        super(w.e, w.schema);
    }

    // renames the WMPLV field to MPLV
    @Override
    public void edit(CConst cc, CP2KParseErrorHandler eh, List<Message> msgs) {
        // WMPLV -> MPLV
        if (this.hasField("WMPLV")) {
            // The value is read before the field is removed so it can be copied into MPLV.
            String mplv = this.getText("WMPLV");
            this.removeField("WMPLV");
            this.setText("MPLV", mplv);
        }
    }

}
