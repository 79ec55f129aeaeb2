/*
 * Wraps a record node and its schema as a Base, adding no behaviour of its own.
 */
package com.ibm.cpstools.zCP3000.data;

import com.ibm.cpstools.utils.schema.Schema;

import org.w3c.dom.Node;

public class VRPR extends Base {

    public VRPR(Node e, Schema schema) {
        super(e, schema);
    }

    public VRPR(CFS c) {
        super(c.e, c.schema);
    }

}
