package com.ibm.cpstools.zCP3000.ModelLoad;

import com.ibm.cpstools.utils.Message;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.VersionInfo;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.MessageFormat;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Writes the study of the current mode to a file, in the form ModelLoad reads back:
 * <ul>
 * <li>PA: the cps.xsd document (.3PA);</li>
 * <li>CP: the cp.xsd document (.3CP);</li>
 * <li>QM: the qm.xsd document with, as its last child, an OLDEDF element holding the PA document
 * it was made from (.3QM);</li>
 * <li>B4A: the b4a.xsd "after" document with an OLDEDF element holding the "before" document
 * (.3BA).</li>
 * </ul>
 * HEAD gets SOURCEW3, the version that wrote the file; a quick migration file without it is read
 * as the old format.
 */
public class ModelSave {

	static final String copyright() {
		return "\n\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\n\n";
	}

	/**
	 * Saves the model of cc to file. The model no longer needs saving afterwards. A failure is
	 * reported in the message log and leaves the model marked as changed.
	 */
	public static void save(CConst cc, File file) {
		Model m = cc.getModel();
		Document out;
		switch (m.getMode()) {
		case Model.modePA:
			out = copyOf(m.doc, Model.cPSSchemaName, null);
			break;
		case Model.modeCP:
			out = copyOf(m.doc2, Model.cPSchemaName, null);
			break;
		case Model.modeQM:
			out = copyOf(m.doc3, Model.qMSchemaName, m.doc);
			break;
		case Model.modeB4A:
			out = copyOf(m.doc, Model.b4ASchemaName, m.doc4);
			break;
		default:
			return;			// nothing loaded
		}
		try (OutputStream os = new FileOutputStream(file)) {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			t.setOutputProperty(OutputKeys.INDENT, "no");
			t.transform(new DOMSource(out), new StreamResult(os));
		} catch (IOException | TransformerException e) {
			cc.getMl().add(Message.ERROR, MessageFormat.format(RBMap.getRB("com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad").getString("lipSaveFailed"), file, e.getMessage()));
			return;
		}
		m.setNeedsSaving(false);
	}

	/**
	 * A new document of schema xsdName holding a copy of the children of doc's root, then, when
	 * old is given, an OLDEDF element holding a copy of the children of old's root. The model's
	 * documents are not changed.
	 */
	static Document copyOf(Document doc, String xsdName, Document old) {
		Document out = ModelUtilities.newDocSkeleton(xsdName);
		Element root = out.getDocumentElement();
		appendChildren(out, doc, root);
		String version = VersionInfo.getVersion("com.ibm.cpstools.zCP3000");
		NodeList heads = root.getElementsByTagName("HEAD");
		if (heads.getLength() > 0)
			((Element) heads.item(0)).setAttribute("SOURCEW3", version == null ? "" : version);
		if (old != null) {
			Element oldEdf = out.createElement("OLDEDF");
			root.appendChild(oldEdf);
			appendChildren(out, old, oldEdf);
		}
		return out;
	}

	private static void appendChildren(Document out, Document from, Node to) {
		for (Node n = from.getDocumentElement().getFirstChild(); n != null; n = n.getNextSibling())
			to.appendChild(out.importNode(n, true));
	}
}
