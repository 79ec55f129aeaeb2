package com.ibm.cpstools.utils.schema;

import com.ibm.cpstools.utils.CP2KLogicException;

import java.util.Iterator;
import java.util.LinkedList;

import org.w3c.dom.Node;

/**
 * The type which is declared by the simpleType in the XSD.
 *   From this a list of restrictions can be retrieved.
 *   <p>
 *   Simple Type class <br>
 *   &lt;xsd:simpleType&gt; <br>
 *   &lt;/xsd:restriction base="xsd:string" &gt;<br>
 *   &lt;/xsd:restriction base="xsd:double" &gt;<br>
 [&lt;/xsd:minInclusive value="x"}]<br>
 [&lt;/xsd:maxInclusive value="x"}]<br>
 *   &lt;/xsd:restriction base="xsd:integer" &gt;<br>
 [&lt;/xsd:minInclusive value="x"}]<br>
 [&lt;/xsd:maxInclusive value="x"}]<br>
 *  &lt;/xsd:list itemType="yyy"/&gt;<br>
 *   &lt;/xsd:minLength value="x"&gt;<br>
 *   &lt;/xsd:simpleType&gt; <br>
 * 
 */
class SType extends EType {
	static String copyright() {
		return "\n\n(C) Copyright Sample Software Ltd. 2008, 2025.\n\n";
	}
	
	/**
	 * Create the SType based on a stream of xml from the input node
	 * @param aName name of the type
	 * @param wn node to be processed -- its parent is the simpleType node
	 * @param tl TypeList 
	 */
	SType(final String aName, final Node wn, final TypeList tl) {
		name = aName;
		restriction = new LinkedList<Restriction>();
		defaultVal = null;
		Node wns;
		for (wns = wn.getFirstChild(); wns != null; wns = wns.getNextSibling()) {
			if (wns.getNodeType() == Node.ELEMENT_NODE) {
				// Every element child must be xsd:list or xsd:restriction. Restriction throws for
				// anything else.
				restriction.add(new Restriction(wns.getNodeName(), wns, tl));
			}
		}
		String dv = null;
		Iterator<Restriction> i = restriction.iterator();
		Restriction r = null;
		try {
		while (i.hasNext()) {
			// default is the simple type since the type hierarchy hits the default first.
			r = i.next();
			// The default starts from the base or item type's default, so it depends on that type
			// being built first.
			if (r.type == Restriction.LIST || r.type == Restriction.RESTRICTION) dv = r.eType.defaultVal;
			if (r.type == Restriction.RESTRICTION && r.subR != null) {
				Iterator<Restriction> it = r.subR.iterator();
				while (it.hasNext()) {
					r = it.next();
					// Only minInclusive and minLength facets are passed on. processRestriction parses
					// the facet and, for minInclusive, the current default as numbers, so a
					// non-numeric value throws NumberFormatException, which is handled below.
					if (r.type == Restriction.MININCLUSIVE || r.type == Restriction.MINLENGTH) dv = processRestriction(r, dv);
				}
			}
			// This is set on every pass, so the last list or restriction child decides the
			// default.
			defaultVal = dv;
		}
		} catch (NumberFormatException nfe) {
			// r holds the facet being processed when parsing failed, so the message names that
			// facet's value.
			if (r == null) throw new CP2KLogicException("SType.SType number format exception " + nfe);
			switch (r.type) {
			case Restriction.MINLENGTH:    throw new CP2KLogicException("SType.SType number format exception for length of (" + r.value + ") in schema.");
			case Restriction.MININCLUSIVE: throw new CP2KLogicException("SType.SType number format exception with either (" + r.value + ") or (" + dv + ")");
			case Restriction.MAXINCLUSIVE: throw new CP2KLogicException("SType.SType number format exception with either (" + r.value + ") or (" + dv + ")");
			default:                       throw new CP2KLogicException("SType.SType number format exception " + nfe);
			}
		}
	}
	
	/**
	 * Process the restriction and come up with the default value if possible.
	 * @param r Restriction to be used for a default
	 * @param rtn default from previous restriction
	 * @return the default value
	 */
	private String processRestriction(Restriction r, String rtn) {
		if (r.type == Restriction.MININCLUSIVE && Double.parseDouble(r.value) > Double.parseDouble(rtn)) return r.value;
		if (r.type == Restriction.MAXINCLUSIVE) {
			if (Double.parseDouble(r.value) < Double.parseDouble(rtn)) return rtn;
		}
		if (r.type == Restriction.MINLENGTH) return processIntegerRestriction(r.value, rtn);
		return rtn;
	}
	
	/**
	 * This repeats rtn n times, separated by single spaces. For example, n = 3 and rtn "0" give "0
	 * 0 0". An n of 0 or less returns rtn unchanged, and a non-numeric r throws
	 * NumberFormatException.
	 */
	private String processIntegerRestriction(String r, String rtn) {
		String retrn = rtn;
		int n = Integer.parseInt(r);
		if (n > 0) {
			String nv = "";
			while (n-- > 0) {
				nv += retrn + " ";
			}
			retrn = nv.substring(0, nv.length() - 1);	
		}
		return retrn;
	}

	/**
	 * To run recursively and print the information.
	 * @return String
	 * has a lots of returns because it creates a 
	 *   hiearchical description.
	 */
	public String toString() {
		String rtn = " simpleType name is " + name + System.getProperty("line.separator");
		rtn += "  Restrictions are:" + System.getProperty("line.separator");
		Iterator<Restriction> i = restriction.iterator();
		while (i.hasNext()) {
			rtn += "   " + i.next().toString();
		}
		rtn += "  end Restrictions";
		return rtn;
	}
}
