package com.ibm.cpstools.zCP3000.ModelLoad;

import com.ibm.cpstools.utils.EDF2XML;
import com.ibm.cpstools.utils.RBMap;
import com.ibm.cpstools.utils.schema.Schema;
import com.ibm.cpstools.zCP3000.data.CP2KParseErrorHandler;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;

import javax.swing.JFrame;
import javax.swing.ProgressMonitor;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * First steps of a load: EDF text files are turned into EDF documents (edf.xsd), and every file
 * is read as a DOM. Saved studies are XML already; the loader tells them apart by the schema
 * their root names.
 */
public class ModelLoadXML {

	static final String copyright() {
		return "\n\n(C) Copyright Example Corp. 2008, 2025. All Rights Reserved.\n\n";
	}

	/** loadXML result: EDF documents, to be merged */
	public static final int EDFs = 0;
	/** loadXML results for a saved study, by schema; same numbers as Model.modePA ... */
	static final String[] studySchemas = { Model.cPSSchemaName, Model.cPSchemaName, Model.qMSchemaName, Model.b4ASchemaName };

	static final String bundle = "com.ibm.cpstools.zCP3000.ModelLoad.ModelLoad";

	/**
	 * Converts each EDF text file to a temporary XML file. A file that is XML already (a saved
	 * study) is loaded as it is. Errors go to eh, one message per problem, and stop nothing: the
	 * caller checks eh.errors().
	 * @param in the files chosen by the user
	 * @param jc parent of the progress monitor, or null
	 * @param delArray out: true where file2Load is a temporary file to delete after the load
	 * @param file2Load out: the XML file to load for each input file
	 * @param edf the EDF schema; only the fields it declares are kept
	 */
	public static void transToXML(CConst cc, File[] in, JFrame jc, boolean[] delArray, File[] file2Load, Schema edf,
			CP2KParseErrorHandler eh) {
		for (int i = 0; i < in.length; i++) {
			String first;
			try {
				first = firstLine(in[i]);
			} catch (IOException ioe) {
				eh.myError(MessageFormat.format(RBMap.getRB(bundle).getString("lipCannotRead"), in[i], ioe.getMessage()));
				continue;
			}
			if (first != null && first.startsWith("<")) {		// a saved study
				file2Load[i] = in[i];
				delArray[i] = false;
				continue;
			}
			// An EDF starts with its HEAD record.
			if (first == null || !first.startsWith("HEAD")) {
				eh.myError(MessageFormat.format(RBMap.getRB(bundle).getString("lipNotEDF"), in[i]));
				continue;
			}
			try {
				File xml = File.createTempFile("zCP3000edf", ".xml");
				xml.deleteOnExit();
				file2Load[i] = xml;
				delArray[i] = true;
				String[] errors = new EDF2XML(in[i], xml, edf, jc).parse();
				if (errors != null) {
					eh.myError(MessageFormat.format(RBMap.getRB(bundle).getString("lipBadEDF"), in[i]));
					for (String e : errors)
						eh.myError(e);
				}
			} catch (IOException ioe) {
				eh.myError(MessageFormat.format(RBMap.getRB(bundle).getString("lipCannotRead"), in[i], ioe.getMessage()));
			}
		}
	}

	/**
	 * Reads each file as a DOM into docs.
	 * @param msg text of the progress monitor
	 * @param names the names of the files as the user knows them, for the messages
	 * @return 1 for a performance analysis study (.3PA), 2 capacity planning (.3CP), 3 quick
	 *         migration (.3QM), 4 before and after (.3BA), 0 for EDF documents. A study must be
	 *         loaded alone; anything else is an error in eh.
	 */
	public static int loadXML(CConst cc, Model model, JFrame jc, String msg, CP2KParseErrorHandler eh, File[] file2Load,
			Document[] docs, String[] names) {
		DocumentBuilder db;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			db = dbf.newDocumentBuilder();
		} catch (ParserConfigurationException pce) {
			eh.myError(pce.getMessage());
			return EDFs;
		}
		db.setErrorHandler(eh);
		ProgressMonitor pm = jc == null ? null : new ProgressMonitor(jc, msg, null, 0, file2Load.length);
		int rtn = EDFs;
		try {
			for (int i = 0; i < file2Load.length; i++) {
				if (pm != null)
					pm.setNote(names[i]);
				try {
					docs[i] = db.parse(file2Load[i]);
				} catch (SAXException se) {
					if (eh.errors() == 0)
						eh.myError(se.getMessage());
					eh.myError(MessageFormat.format(RBMap.getRB(bundle).getString("lipNotValid"), names[i]));
					return EDFs;
				} catch (IOException ioe) {
					eh.myError(MessageFormat.format(RBMap.getRB(bundle).getString("lipCannotRead"), names[i], ioe.getMessage()));
					return EDFs;
				}
				int type = typeOf(docs[i]);
				if (type < 0) {
					eh.myError(MessageFormat.format(RBMap.getRB(bundle).getString("lipNotValid"), names[i]));
					return EDFs;
				}
				if (type != EDFs && file2Load.length > 1) {
					eh.myError(MessageFormat.format(RBMap.getRB(bundle).getString("lipStudyAlone"), names[i]));
					return EDFs;
				}
				rtn = type;
				if (pm != null)
					pm.setProgress(i + 1);
			}
		} finally {
			if (pm != null)
				pm.close();
		}
		return rtn;
	}

	/**
	 * @return 0 for an EDF document, 1 to 4 for a study (see loadXML), -1 when the root is not
	 *         one of ours
	 */
	static int typeOf(Document doc) {
		if (doc.getDocumentElement() == null || !"EDF".equals(doc.getDocumentElement().getNodeName()))
			return -1;
		String xsd = doc.getDocumentElement().getAttribute("xsi:noNamespaceSchemaLocation");
		if (Model.eDFSchemaName.equals(xsd))
			return EDFs;
		for (int i = 0; i < studySchemas.length; i++)
			if (studySchemas[i].equals(xsd))
				return i + 1;
		return -1;
	}

	/**
	 * The first line that is not blank, or null for an empty file.
	 */
	private static String firstLine(File f) throws IOException {
		try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(f), StandardCharsets.ISO_8859_1))) {
			for (String l = br.readLine(); l != null; l = br.readLine()) {
				String t = l.startsWith("\u00EF\u00BB\u00BF") ? l.substring(3) : l.startsWith("\uFEFF") ? l.substring(1) : l;
				if (t.trim().length() > 0)
					return t.trim().startsWith("<") ? "<" : t;
			}
		}
		return null;
	}
}
