package com.ibm.cpstools.utils.schema;

import com.ibm.cpstools.utils.CP2KLogicException;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * A simple element that is defined. From this the name, type, and default
 *   can be retrieved.
 */
class SElement {
	static String copyright() {
		return "\n\n(C) Copyright Sample Software Ltd. 2008, 2025.\n\n";
	}
	/** name of the element or attribute. */
	String name = null;
	/** type of the element or attribute. */
	EType type = null;
	/** minOccurs and maxOccurs. "unbounded" is stored as -1 */
	int minOccurs = 1, maxOccurs = 1;
	
	/**
	 * return a string that represents the object
	 */
	public String toString() {
		return name + " type: " + type.name + " minOccurs=" + minOccurs + " maxOccurs=" + maxOccurs + System.getProperty("line.separator");
	}
	
	/**
	 * Create the SElement from an xsd node
	 * @param aNode Node to use and process
	 * @param tl TypeList already created
	 */
	SElement(final Node aNode, final TypeList tl) {
		final NamedNodeMap startAttr = aNode.getAttributes();
		final int sal = startAttr.getLength();
		Node attr = null;
		try {
			for (int i = 0; i < sal; i++) {
				attr = startAttr.item(i);
				// Any attribute other than name, type, minOccurs and maxOccurs throws
				// CP2KLogicException.
				if ("name".equals(attr.getNodeName()))           {             name     = attr.getNodeValue(); }
				else if ("type".equals(attr.getNodeName()))      {             type     = tl.getType(attr.getNodeValue()); }
				else if ("minOccurs".equals(attr.getNodeName())) {             minOccurs = Integer.parseInt(attr.getNodeValue()); }
				else if ("maxOccurs".equals(attr.getNodeName())) { if ("unbounded".equals(attr.getNodeValue())) { maxOccurs = -1; } else { maxOccurs = Integer.parseInt(attr.getNodeValue()); } }
				else throw new CP2KLogicException("Schema.SElement unrecognized attribute: " + attr.getNodeName());
			}
		} catch (NumberFormatException nfe ) {
			// This is reached for a non-numeric minOccurs or maxOccurs. attr holds the attribute
			// being parsed when the failure happened.
			throw new CP2KLogicException("Schema.SElement invalid minOccurs value in schema " + (attr == null?"":attr.getNodeValue()));
		}
		// An inline complexType is built after the attributes are read, so an element with both a
		// type attribute and an inline complexType throws.
		checkBuildComplexType(aNode, tl);
	}
	
	/**
	 * Check to see if the complex type has been built and add it if necessary.
	 * @param aNode node being handled
	 * @param tl TypeList to be used.
	 */
	private void checkBuildComplexType(final Node aNode, final TypeList tl) {
		Node wn;
		for (wn = aNode.getFirstChild(); wn != null; wn = wn.getNextSibling()) {
			if (wn.getNodeType() == Node.ELEMENT_NODE) {
				createCType(tl, wn);
			}
		}
		// Every element must end up with both a name and a type.
		if (type == null || name == null) throw new CP2KLogicException("Schema.SElement element name: " + name + " with type " + (type == null ? null : type.name) + " is invalid.");
	}

	/**
	 * Method that creates the complex type.
	 *
	 * @param tl TypeList
	 * @param wn Node
	 */
	private void createCType(final TypeList tl, Node wn) {
		if ("xsd:complexType".equals(wn.getNodeName())) {
			if (type != null) throw new CP2KLogicException("Schema.SElement element type specified twice. Name: " + name);
			// An inline complexType becomes an anonymous CType with a null name.
			type = new CType(null, wn, tl);
		}
	}
}
