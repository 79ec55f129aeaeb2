/*
 * Wraps a PTHO node with its schema; the copy constructor reuses another PTHO's node and schema.
 */
package com.ibm.cpstools.zCP3000.data;

import com.ibm.cpstools.utils.schema.Schema;

import org.w3c.dom.Node;

public class PTHO extends Base{

	public PTHO(Node e, Schema schema) {
		super(e, schema);
	}

	public PTHO(PTHO p) {
		super(p.e,p.schema);
	}

}
