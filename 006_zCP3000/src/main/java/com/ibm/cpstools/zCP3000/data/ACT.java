/*
 * Wraps a DOM node and its schema as a Base segment, adding no behaviour.
 */
package com.ibm.cpstools.zCP3000.data;

import com.ibm.cpstools.utils.schema.Schema;

import org.w3c.dom.Node;

public class ACT extends Base {

	public ACT(Node e, Schema schema) {
		super(e, schema);
	}

	// copy constructor
	public ACT(ACT a) {
		super(a.e, a.schema);
	}

}
