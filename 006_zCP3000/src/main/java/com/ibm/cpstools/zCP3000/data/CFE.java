package com.ibm.cpstools.zCP3000.data;

import com.ibm.cpstools.utils.schema.Schema;

import org.w3c.dom.Node;

/**
 * @see CF
 */

public class CFE extends Base {
	/**
	 * @param n an XML Element representing coupling facility effect
	 * @see CF
	 */
	public CFE(Node n, Schema schema) {
		// Wraps the given node and schema; the class holds no further state.
		super(n, schema);
	}

	public CFE(CFE n) {
		super(n.e, n.schema);
	}
}
