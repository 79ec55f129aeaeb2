/*
 * Wraps a PATH node with its schema; the copy constructor reuses another PATH's node and schema.
 */
package com.ibm.cpstools.zCP3000.data;

import com.ibm.cpstools.utils.schema.Schema;

import org.w3c.dom.Node;

public class PATH extends Base{

	public PATH(Node e, Schema schema) {
		super(e, schema);
	}
	public PATH(PATH p) {
		super(p.e,p.schema);
	}
}
