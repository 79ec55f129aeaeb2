package com.ibm.cpstools.zCP3000.data;

import com.ibm.cpstools.utils.schema.Schema;

import org.w3c.dom.Node;

/**
 * Very simple wrapper class for the power section
 */
public class POWR extends Base{

	/**
	 * Wraps the power section node and adds nothing beyond Base.
	 */
	public POWR(Node e, Schema schema) {
		super(e, schema);
	}

}
