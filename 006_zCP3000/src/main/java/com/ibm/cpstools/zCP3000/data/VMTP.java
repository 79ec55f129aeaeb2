package com.ibm.cpstools.zCP3000.data;

import com.ibm.cpstools.utils.schema.Schema;

import org.w3c.dom.Node;

/**
 *
 *  VMTP maps to the corresponding domain text found in the
 *  CPT input files, and provides access methods to get the
 *  the data for the fields in those records.
 *
 */

public class VMTP extends Base {

    public VMTP(Node e, Schema schema) {
        super(e, schema);
    }

    /**
     * Built from the node and schema of the given CFS record.
     */
    public VMTP(CFS c) {
        super(c.e, c.schema);
    }
}
