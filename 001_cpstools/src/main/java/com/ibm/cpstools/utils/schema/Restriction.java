package com.ibm.cpstools.utils.schema;

import com.ibm.cpstools.utils.CP2KLogicException;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The restrictions are from the schema.
 *  <p>
 */
class Restriction {
	static String copyright() {
		return "\n\n(C) Copyright Sample Software Ltd. 2008, 2025.\n\n";
	}

	/** constants to indicate the restriction type */
	final static int LIST = 1,
		RESTRICTION = 2,
		MINLENGTH = 20,
		MININCLUSIVE = 21,
		MAXINCLUSIVE = 22,
		ENUMERATION = 23;
	/**
	 * the restriction type defined above and here.
	 */
	int type;
	/**
	 * the value of the restriction
	 */
	String value = null;
	/**
	 * the subRestrictions if applicable
	 */
	List<Restriction> subR = null;
	/**
	 * the type this is a restriction for.
	 */
	EType eType = null;

	/**
	 * to run recursively and print the information.
	 * has a lots of returns because it creates a 
	 *    hiearchical description.
	 * @return String of any subrestrictions.
	 */
	public String toString() {
		// eType is read only for LIST and RESTRICTION, the only kinds that set it. An unrecognised
		// type prints as an empty string.
		String rtn = (type == LIST?"list         of type " + eType.name + System.getProperty("line.separator"):
			               (type == RESTRICTION?"restriction  of type " + eType.name + System.getProperty("line.separator"):
			            	(type == MINLENGTH?"minLength    of value " + value + System.getProperty("line.separator"):
				               (type == MININCLUSIVE?"minInclusive of value " + value + System.getProperty("line.separator"):
				            	(type == MAXINCLUSIVE?"maxInclusive of value " + value + System.getProperty("line.separator"):
					               (type == ENUMERATION?"enumeration value " + value + System.getProperty("line.separator"):""))))));
		if (subR != null) {
			Iterator<Restriction> i = subR.iterator();
			while (i.hasNext()) {
				rtn += "   " + i.next().toString();
			}
		}
		return rtn;
	}
	
	/**
	 * constructor for the terminal value from above.
	 *   Only the restriction part of the if statement appears
	 * @param aName name of the type.
	 * @param aValue value to be used for this type.
	 */
	Restriction(final String aName, final String aValue) {
		// aName is the facet element name. Any facet other than these four throws
		// CP2KLogicException.
		if ("xsd:minLength".equals(aName))           { type = MINLENGTH;    value = aValue; }
		else if ("xsd:minInclusive".equals(aName))   { type = MININCLUSIVE; value = aValue; }
		else if ("xsd:maxInclusive".equals(aName))   { type = MAXINCLUSIVE; value = aValue; }
		else if ("xsd:enumeration".equals(aName))    { type = ENUMERATION;  value = aValue; }
		else throw new CP2KLogicException("Restriction.Restrictiona Unknown restriction type: " + aName);
	}
	
	/**
	 * Constructor for a list or a restriction of a base type.
	 * @param aName name of the restriction.
	 * @param aNode Node that represents the restriction node in the schema file.
	 * @param tl TypeList the list of types previously generated.
	 */
	Restriction(final String aName, final Node aNode, final TypeList tl) {
		// A list takes its item type only. Child facets are read only for xsd:restriction.
		if ("xsd:list".equals(aName))            { 
			type = LIST; 
			final String itype = SchemaUtil1.getAttr(aNode, "itemType", "Restriction.Restriction list with no itemType attribute.");
			// The item type and base type must already be in the TypeList, because types are
			// resolved as they are met.
			eType = tl.getType(itype);
		} else if ("xsd:restriction".equals(aName))   { 
			type = RESTRICTION; 
			final String base = SchemaUtil1.getAttr(aNode, "base", "Restriction.Restriction restriciton without base attribute." );
			eType = tl.getType(base);
			buildRestriction(aNode);
		} else throw new CP2KLogicException("Restriction.Restriction Unknown restriction type: " + aName);

	}
	
	/**
	 * build the restriction that goes with this object
	 * @param aNode
	 */
	private void buildRestriction(Node aNode) {
		Node wns;
		for (wns = aNode.getFirstChild(); wns != null; wns = wns.getNextSibling()) {
			if (wns.getNodeType() == Node.ELEMENT_NODE) {
				final NamedNodeMap startAttr = wns.getAttributes();
				// subR is created only when an element child exists, so a restriction with no
				// facets keeps subR null.
				if (subR == null) subR = new LinkedList<Restriction>();
				final int sal = startAttr.getLength();
				for (int i = 0; i < sal; i++) {
					final Node attr = startAttr.item(i);
					// Each attribute of a facet element becomes its own Restriction of that
					// facet's kind. For example, value="5" on xsd:minLength gives one MINLENGTH
					// entry with value "5".
					subR.add(new Restriction(wns.getNodeName(), attr.getNodeValue()));	
				}
			}
		}	
	}
}
