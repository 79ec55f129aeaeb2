/*
 * Builds a new, empty model document and installs it in the model held by the constants. The
 * document gets a HEAD element with ENT, SOURCE and SELINTVL attributes, and one SAMP child per
 * entry in the dates list. Once the document is assigned, the model is reloaded, the schema's
 * default count is set to the sample count, and the graph option data is reset.
 */
package com.ibm.cpstools.zCP3000.ModelLoad;

import com.ibm.cpstools.zCP3000.utils.CConst;

import java.util.Vector;

import org.w3c.dom.Element;

/**
 * This creates blank model.
 *
 */
public final class ModelBlank
	{

		static final String copyright() { return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.utils\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\nThe source code for this program is not published or otherwise divested\nof its trade secrets, irrespective of what has been deposited with the\nU.S. Copyright Office."; }


	/**
	 * Initialize a new model.
	 *
	 * @param cc The constants
	 * @param entName The ENT for the new model
	 * @param dates The dates and times for the new model
	 */
	public static void initialize(final CConst cc, final String entName
			, final Vector<?>  dates)
	{
		  final String source = "zCP3000";  //$NON-NLS-1$

		// HEAD is added directly under the root element of a skeleton built for "cps.xsd", and all
		// SAMP elements go under HEAD.
		final org.w3c.dom.Document doc = ModelUtilities.newDocSkeleton("cps.xsd");  //$NON-NLS-1$
		org.w3c.dom.Attr at;
		final org.w3c.dom.Element head = doc.createElement("HEAD");  //$NON-NLS-1$
		doc.getDocumentElement().appendChild(head);
		at=doc.createAttribute("ENT");  //$NON-NLS-1$
		at.setValue(entName);
		head.setAttributeNode(at);
		at=doc.createAttribute("SOURCE");  //$NON-NLS-1$
		at.setValue(source);
		head.setAttributeNode(at);
		at=doc.createAttribute("SELINTVL");  //$NON-NLS-1$
		at.setValue("0");  //$NON-NLS-1$
		head.setAttributeNode(at);

		// One buffer is reused for every formatted value, so it is cleared with setLength(0)
		// before each format call.
		final StringBuffer sb = new StringBuffer();
		final java.text.SimpleDateFormat dateFormat = new java.text.SimpleDateFormat("yyyy-MM-dd");  //$NON-NLS-1$
		final java.text.SimpleDateFormat timeFormat = new java.text.SimpleDateFormat("HH:mm:ss");  //$NON-NLS-1$
		int ds = dates.size();
		for(int i=0; i<ds; i++)
		{
			// Each entry must be a Vector holding java.util.Date values at index 0 (date), 1
			// (start time) and 2 (duration); any other element type fails the cast.
			final Vector<?> workV = (Vector<?> )dates.get(i);
			java.util.Date workD;
			workD = (java.util.Date)workV.get(0);
			sb.setLength(0);
			dateFormat.format(workD , sb, new java.text.FieldPosition(0));
			final Element sampW = doc.createElement("SAMP");  //$NON-NLS-1$
			at=doc.createAttribute("DATE");  //$NON-NLS-1$
			at.setValue(sb.toString());
			sampW.setAttributeNode(at);

			workD = (java.util.Date)workV.get(1);
			sb.setLength(0);
			timeFormat.format(workD , sb, new java.text.FieldPosition(0));
			at=doc.createAttribute("TIME");  //$NON-NLS-1$
			at.setValue(sb.toString());
			sampW.setAttributeNode(at);

			// The duration is formatted with the same HH:mm:ss pattern as the start time, giving a
			// value such as "00:15:00".
			workD = (java.util.Date)workV.get(2);
			sb.setLength(0);
			timeFormat.format(workD , sb, new java.text.FieldPosition(0));
			at=doc.createAttribute("DUR");  //$NON-NLS-1$
			at.setValue(sb.toString());
			sampW.setAttributeNode(at);

			head.appendChild(sampW);
			}
		cc.getModel().doc = doc;
		cc.getModel().newLoad();
		// The default count is the number of samples as a string, so three dates give "3".
		cc.getModel().getSchema().setDefaultCount(Integer.toString(dates.size()));
		com.ibm.cpstools.cpsgraphs.GraphOptionsDataGetter.reset();
	}
}
