package com.ibm.cpstools.zCP3000.ModelLoad;

import com.ibm.cpstools.utils.CP2KLogicException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Helpers shared by the loaders and the converters of the model documents.
 */
public class ModelUtilities {

	static final String copyright() {
		return "\n\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\n\n";
	}

	static final String xsiNS = "http://www.w3.org/2001/XMLSchema-instance";

	/**
	 * An empty document of the given schema: only the root element EDF, which names the schema
	 * in xsi:noNamespaceSchemaLocation (the loader tells the study types apart by it). The caller
	 * adds HEAD and the rest.
	 * @param xsdName edf.xsd, cps.xsd, cp.xsd, qm.xsd or b4a.xsd
	 */
	public static Document newDocSkeleton(String xsdName) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("EDF");
			root.setAttribute("xmlns:xsi", xsiNS);
			root.setAttribute("xsi:noNamespaceSchemaLocation", xsdName);
			doc.appendChild(root);
			return doc;
		} catch (ParserConfigurationException pce) {
			throw new CP2KLogicException("ModelUtilities.newDocSkeleton " + pce.getMessage());
		}
	}

	/**
	 * Rounds a GMT offset "[-]h[:mm[:ss[.ff]]]" to the nearest quarter hour and returns it as
	 * "[-]h:mm", e.g. "-4:59:59.99" gives "-5:00" and "5:29:40" gives "5:30". An offset that
	 * cannot be read is returned unchanged.
	 */
	public static String roundGMT(String gmt) {
		String g = gmt.trim();
		boolean negative = g.startsWith("-");
		if (negative || g.startsWith("+"))
			g = g.substring(1);
		String[] parts = g.split(":");
		double secs;
		try {
			secs = Integer.parseInt(parts[0]) * 3600.0;
			if (parts.length > 1)
				secs += Integer.parseInt(parts[1]) * 60.0;
			if (parts.length > 2)
				secs += Double.parseDouble(parts[2]);
		} catch (NumberFormatException nfe) {
			return gmt;
		}
		long quarters = Math.round(secs / 900.0);
		long h = quarters / 4;
		long m = (quarters % 4) * 15;
		return ((negative && quarters != 0) ? "-" : "") + h + ":" + (m < 10 ? "0" : "") + m;
	}
}
