package com.ibm.cpstools.utils.schema;

import com.ibm.cpstools.utils.CP2KLogicException;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.w3c.dom.Node;

/**
 * Complex type class. These are types that are made up of other Types.
 *   The are either a sequence or an all. &lt;xsd:sequence&gt; or &lt;xsd:all&gt;
 *   <p>
 */
class CType extends EType {
	static String copyright() {
		return "\n\n(C) Copyright Sample Software Ltd. 2008, 2025.\n\n";
	}
	/**
	 * Define that this is a sequence or an "all" type 
	 */
	final int ALL = 1, SEQUENCE = 2;
	/**
	 * the type of this complex type, all or sequence
	 */
	int type = 0;
	/** separate lists of the elements and attributes the object has.  */
	List<SElement> elements = new LinkedList<SElement>(), attributes = new LinkedList<SElement>();
	
	/** Hold a list of all complex types that define attribute groups.
	 *   these attribute groups can be referenced in more than one
	 *   location
	 */
	static List<CType> attrGroupList = new LinkedList<CType>();

	/**
	 * The constructor for a CType
	 * @param aName name of the type
	 * @param wn walker node positioned on the complexType node
	 * @param tl TypeList so that types can be added.
	 */
	CType(final String aName, final Node wn, final TypeList tl) {
		name = aName;
		restriction = new LinkedList<Restriction>();
		defaultVal = null;
		Node wns;
		// Only element children are processed, so text and comment nodes between them are skipped.
		for (wns = wn.getFirstChild(); wns != null; wns = wns.getNextSibling()) {
			if (wns.getNodeType() == Node.ELEMENT_NODE) {
				processElement(tl, wns);
			}
		}
	}
	
	static void addCType(CType ct) {
		attrGroupList.add(ct);
	}
	
	/**
	 * Process the various types of complexType definitions from the schema file
	 *
	 * @param tl TypeList of already defined types.
	 * @param wns Node to be processed positioned under a "xsd:complexType" node.
	 */
	private void processElement(final TypeList tl, final Node wns) {
		if ("xsd:attributeGroup".equals(wns.getNodeName())) {
			// The attributes of the first group with the matching name are copied as they stand
			// now. Attributes added to that group later are not seen here.
			final String name = SchemaUtil1.getAttr(wns, "ref", "CType.CType attributeGroup without a ref attribute.");
			Iterator<CType> i = attrGroupList.iterator();
			boolean found = false;
			while (i.hasNext()) {
				EType e = i.next();
				if (e.name.equals(name) && e instanceof CType) {
					attributes.addAll(((CType) e).attributes);
					found = true;
					break;
				}
			}
			// A reference to a group that has not been registered yet fails here, so group order
			// in the schema matters.
			if (!found) throw new CP2KLogicException("CType.CType attributeGroup references unknown type: " + name);
		} else if ("xsd:attribute".equals(wns.getNodeName())) {
			attributes.add(new SElement(wns, tl));	
		} else {
			// A second xsd:all or xsd:sequence child overwrites type and appends its elements to
			// the same list.
			if ("xsd:all".equals(wns.getNodeName())) type = ALL;
			else if ("xsd:sequence".equals(wns.getNodeName())) type = SEQUENCE;
			else throw new CP2KLogicException("CType.CType unknown type of complexType: " + wns.getNodeName());
			Node wnt;
			for (wnt = wns.getFirstChild(); wnt != null; wnt = wnt.getNextSibling()) {
				// Children of the xsd:all or xsd:sequence other than xsd:element are ignored.
				if ("xsd:element".equals(wnt.getNodeName())) {
					elements.add(new SElement(wnt, tl));
				}
			}		
		}
	}
	
	/**
	 * has a lots of return's in it but creates a decent output format
	 * that is readable.
	 */
	public String toString() {
		String rtn = " complexType name is " + name + System.getProperty("line.separator");
			rtn += type == ALL ? "  CType type is all" + System.getProperty("line.separator") :
			           "  CType type is " + (type == SEQUENCE?"sequence":"undefined") + System.getProperty("line.separator");
		rtn += "  Restrictions are:" + System.getProperty("line.separator");
		Iterator<Restriction> i = restriction.iterator();
		while (i.hasNext()) {
			rtn += "   " + i.next().toString();
		}
		rtn += "  end Restrictions" + System.getProperty("line.separator");
		rtn += "  attributes are:" + System.getProperty("line.separator");
		Iterator<SElement> ia = attributes.iterator();
		while (ia.hasNext()) {
			rtn += "   " + ia.next().toString();
		}
		rtn += "  end attributes" + System.getProperty("line.separator");
		rtn += "  elements are:" + System.getProperty("line.separator");
		Iterator<SElement> ie = elements.iterator();
		while (ie.hasNext()) {
			rtn += "   " + ie.next().toString();
		}
		rtn += "  end elements";		
		return rtn;
	}
}
