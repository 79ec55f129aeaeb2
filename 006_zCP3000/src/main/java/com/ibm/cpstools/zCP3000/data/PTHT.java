package com.ibm.cpstools.zCP3000.data;

import com.ibm.cpstools.utils.schema.Schema;

import org.w3c.dom.Node;

/**
 * This is a thread buffer for the PATHType SKELCPU and DEFAULT
 * elements. This is useful for the LPSR elements
 */
public class PTHT extends Base{
	/**
	 * Constructor for the PATHTHREAD buffer for the Paths element
	 * in the XML dataset
	 * @param e Node corresponding to the Skeleton element
	 * @param schema Schema corresponding to that section
	 */
	public PTHT(Node e, Schema schema) {
		// Only passes the node and schema to Base.
		super(e, schema);
	}

	/**
	 * Copy constructor. It wraps the same node and schema as p, so both wrappers see the same
	 * element.
	 */
	public PTHT(PTHT p) {
		super(p.e,p.schema);
	}

}
