/*
 * Wraps a DOM node and schema as a Base; copies share both references.
 */
package com.ibm.cpstools.zCP3000.data;

import com.ibm.cpstools.utils.schema.Schema;

import org.w3c.dom.Node;

public class DCM extends Base {
	public DCM(Node e, Schema schema) {
		super(e, schema);
	}
	public DCM(DCM d) {
		super(d.e, d.schema);
	}
}
