/*
 * Reads and writes record fields kept as attributes of DOM elements. When an attribute is absent,
 * the schema default for that field and element name is used instead. Multi-value fields are split
 * on whitespace when read and joined with single spaces when written. A node's index among its
 * parent's children can also be found.
 */
package com.ibm.cpstools.zCP3000.data;

import com.ibm.cpstools.utils.CP2KLogicException;
import com.ibm.cpstools.utils.schema.Schema;

import java.util.StringTokenizer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CPXML {

	static final String copyright() {
		return "\n\nLicensed Materials - Property of Acme" +
		"\nPackage: com.ibm.cpstools.utils" +
		"\n(C) Copyright Acme Corp. 2008, 2025. All Rights Reserved."+
		"\nUS Government Users Restricted Rights - Use, duplication or" +
		"\ndisclosure restricted by GSA ADP Schedule Contract with Acme Corp."+
		"\n\nThe source code for this program is not published or otherwise divested"+
		"\nof its trade secrets, irrespective of what has been deposited with the"+
		"\nU.S. Copyright Office.";
	}
	
	/**
	 * A present attribute wins even when it is empty; only a missing one falls back to the schema,
	 * whose result getStringArray treats as a missing field if null.
	 */
	public static String getText(Node aNode, String aField, Schema schema) {
		return ((Element) aNode).hasAttribute(aField)?(((Element) aNode).getAttribute(aField)):(schema.getDefaultValue(aField, ((Element) aNode).getNodeName()));
	}
	
	public static String[] getStringArray(Node aNode, String aField, Schema aSchema) {
		String input = getText(aNode, aField, aSchema);
		if (input ==null) {
			throw new CP2KLogicException("CPXML.getStringArray field:("+aField+") not found in record");
		}
		StringTokenizer st = new StringTokenizer(input);
		String[] rtn = new String[st.countTokens()];
		int i = 0; 
		while (st.hasMoreTokens()) rtn[i++] = st.nextToken();
		return rtn;
	}
	
	public static void setText(Node aNode, String aField, String aValue) {
		((Element) aNode).setAttribute(aField, aValue);
	}	
	
	/**
	 * Every child node is counted, text nodes included, so an entry that is its parent's third
	 * child yields 2.
	 */
	public static int position(Node entry) {
		int rtn = -1;
		Node work = entry.getParentNode();
		for (work = work.getFirstChild(); work!=null; work = work.getNextSibling()) {
			rtn++;
			if (work.equals(entry)) {					
				break;
			}
		}
		if (work==null) {
			throw new CP2KLogicException("CPXML.position unable to find self under parent");
		}
		return rtn;
	}

	/**
	 * Values are joined without a trailing space; an empty array writes an empty string.
	 */
	public static void setStringArray(Node node, String string, String[] value) {
		StringBuffer sb = new StringBuffer(1000);
		for (int i = 0; i < value.length-1; i++) {
			sb.append(value[i]).append(" ");
		}
		if (value.length>0) sb.append(value[value.length-1]);
		setText(node, string, sb.toString());
	}
}
