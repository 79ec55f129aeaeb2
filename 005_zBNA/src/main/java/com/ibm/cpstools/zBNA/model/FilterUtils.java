package com.ibm.cpstools.zBNA.model;

import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.model.batch.ClassicBatchModel;
import com.ibm.cpstools.zBNA.model.batch.ClassicFilterReadWrite;
import com.ibm.cpstools.zBNA.model.batch.sort.CBSortFilterReadWrite;
import com.ibm.cpstools.zBNA.model.batch.sort.CBSortModel;
import com.ibm.cpstools.zBNA.model.cfencryption.CFEncryptionFilterReadWrite;
import com.ibm.cpstools.zBNA.model.cfencryption.CFEncryptionModel;
import com.ibm.cpstools.zBNA.model.dsencryption.DSEncryptionFilterReadWrite;
import com.ibm.cpstools.zBNA.model.dsencryption.DSEncryptionModel;
import com.ibm.cpstools.zBNA.model.edcdsencryption.EDCDSEncryptionFilterReadWrite;
import com.ibm.cpstools.zBNA.model.edcdsencryption.EDCDSEncryptionModel;
import com.ibm.cpstools.zBNA.model.hyperlink.HyperLinkFilterReadWrite;
import com.ibm.cpstools.zBNA.model.hyperlink.HyperLinkModel;
import com.ibm.cpstools.zBNA.model.sort.SortFilterReadWrite;
import com.ibm.cpstools.zBNA.model.sort.SortModel;
import com.ibm.cpstools.zBNA.model.topdataset.TopDataSetFilterReadWrite;
import com.ibm.cpstools.zBNA.model.topdataset.TopDataSetModel;
import com.ibm.cpstools.zBNA.model.topprogram.TopProgramFilterReadWrite;
import com.ibm.cpstools.zBNA.model.topprogram.TopProgramModel;
import com.ibm.cpstools.zBNA.model.zedc.EDCFilterReadWrite;
import com.ibm.cpstools.zBNA.model.zedc.EDCModel;

import java.io.File;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.AbstractMap.SimpleImmutableEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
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
import org.xml.sax.SAXException;

/**
 * Filter files and the pieces shared by every application's FilterReadWrite.
 *
 * <p>A filter file (.zBNAF) is XML with the root element BNAFilters. A study (.zBNA, root BNA)
 * holds the same content in its single Filters element. Under it, an optional Global element holds
 * the global time filter, as two Time children "Start: &lt;date time&gt;" and
 * "End: &lt;date time&gt;", and each application has one element named by its FilterReadWrite's
 * tag, holding one child per filter value:</p>
 * <pre>
 * &lt;BNAFilters&gt;
 *   &lt;Global&gt;&lt;Time&gt;Start: 1/2/24 10:00:00&lt;/Time&gt;&lt;Time&gt;End: 1/2/24 12:00:00&lt;/Time&gt;&lt;/Global&gt;
 *   &lt;zEDC&gt;&lt;DSNInclude&gt;PROD.*&lt;/DSNInclude&gt;&lt;KeyOnly&gt;All&lt;/KeyOnly&gt;&lt;/zEDC&gt;
 * &lt;/BNAFilters&gt;
 * </pre>
 */
public class FilterUtils {

	/**
	 * The applications with filters. toString() is the application name, also the key of the
	 * LoadController filter cache.
	 */
	public enum Application {
		CLASSIC("Classic Batch", ClassicBatchModel.class, ClassicFilterReadWrite::getSingleton),
		CBSORT("Classic Batch DFSORT", CBSortModel.class, CBSortFilterReadWrite::getSingleton),
		TOPDATASET("Top Data Sets", TopDataSetModel.class, TopDataSetFilterReadWrite::getSingleton),
		TOPPROGRAM("Top Programs", TopProgramModel.class, TopProgramFilterReadWrite::getSingleton),
		EDC("zEDC", EDCModel.class, EDCFilterReadWrite::getSingleton),
		DSENCRYPT("Data Set Encryption", DSEncryptionModel.class, DSEncryptionFilterReadWrite::getSingleton),
		EDCDSENCRYPT("zEDC + Data Set Encryption", EDCDSEncryptionModel.class, EDCDSEncryptionFilterReadWrite::getSingleton),
		CFENCRYPT("Coupling Facility Encryption", CFEncryptionModel.class, CFEncryptionFilterReadWrite::getSingleton),
		HYPERLINK("zHyperLink", HyperLinkModel.class, HyperLinkFilterReadWrite::getSingleton),
		SORT("Z Sort", SortModel.class, SortFilterReadWrite::getSingleton);

		private final String appName;
		private final Class<? extends BNAModel> modelClass;
		private final Supplier<FilterReadWrite> readWrite;

		private Application(String appName, Class<? extends BNAModel> modelClass, Supplier<FilterReadWrite> readWrite) {
			this.appName = appName;
			this.modelClass = modelClass;
			this.readWrite = readWrite;
		}

		public Class<? extends BNAModel> getModelClass() {
			return modelClass;
		}

		public FilterReadWrite getReadWrite() {
			return readWrite.get();
		}

		/** The application of a model, or null for a model class not listed. */
		public static Application fromModel(BNAModel model) {
			for (Application app : values()) {
				if (app.modelClass.equals(model.getClass())) {
					return app;
				}
			}
			return null;
		}

		@Override
		public String toString() {
			return appName;
		}
	}

	/**
	 * Results of reading, checking and writing filters. toString() is the message for the user;
	 * the messages ending in ": " are followed by the file name.
	 */
	public enum FilterMsg {
		VALID_FILTERS("The filters were processed successfully.", true),
		NO_APP_FILTERS("No filters for this application were found in file: ", false),
		INVALID_FILTER_VALUE("The filters hold values that are not valid, they were not applied: ", false),
		NO_FILE("No filter file was selected.", false),
		IMPORT_CANCEL("The filter import was cancelled.", false),
		VALID_ZBNA("The file is a valid zBNA study file.", true),
		VALID_ZBNAF("The file is a valid zBNA filter file.", true),
		INVALID_FILE("The file is not a valid zBNA filter or study file: ", false);

		private final String msg;
		private final boolean success;

		private FilterMsg(String msg, boolean success) {
			this.msg = msg;
			this.success = success;
		}

		public boolean isSuccess() {
			return success;
		}

		@Override
		public String toString() {
			return msg;
		}
	}

	public static final String FILTER_FILE_ROOT = "BNAFilters";
	public static final String STUDY_ROOT = "BNA";
	public static final String STUDY_FILTERS = "Filters";
	public static final String GLOBAL_TAG = "Global";
	public static final String TIME_TAG = "Time";
	/** Key of the global time filter in the map of global filters. */
	public static final String TIME_FILTER = "Time Filter";

	private static final String VALID_DSN_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789@#$*?-.";
	private static final String VALID_JOB_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789@#$*?";
	private static final String VALID_PGM_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789@#$*?-.";

	private static Predicate<String> onlyChars(String validChars) {
		return mask -> mask.toUpperCase().chars().allMatch(c -> validChars.indexOf(c) >= 0);
	}

	private static final Predicate<String> NOT_EMPTY = mask -> !mask.trim().isEmpty();

	/** Rules every data set name mask must pass (text case is not checked). */
	public static final List<Predicate<String>> dsnMaskCriteria = Collections.unmodifiableList(Arrays.asList(
			NOT_EMPTY, onlyChars(VALID_DSN_CHARS), mask -> mask.length() <= 44));
	/** Rules every job name mask must pass. */
	public static final List<Predicate<String>> jobMaskCriteria = Collections.unmodifiableList(Arrays.asList(
			NOT_EMPTY, onlyChars(VALID_JOB_CHARS), mask -> mask.length() <= 8));
	/** Rules every program name mask must pass. */
	public static final List<Predicate<String>> pgmMaskCriteria = Collections.unmodifiableList(Arrays.asList(
			NOT_EMPTY, onlyChars(VALID_PGM_CHARS), mask -> mask.length() <= 8));

	/** Invalid imported filters per application tag, kept until they have been reported. */
	private static final Map<String, StringBuilder> removedFilters = new ConcurrentHashMap<>();

	private FilterUtils() {
	}

	public static FilterReadWrite getReadWriteSingleton(BNAModel model) {
		Application app = Application.fromModel(model);
		if (app == null) {
			throw new IllegalArgumentException("No filters are defined for model " + model.getClass().getName());
		}
		return app.getReadWrite();
	}

	public static FilterReadWrite getReadWriteSingleton(Application app) {
		return app.getReadWrite();
	}

	/**
	 * True when every rule of the data set name (isDSN) or job name masks accepts the mask.
	 */
	public static boolean isMaskValid(String mask, boolean isDSN) {
		if (mask == null) {
			return false;
		}
		for (Predicate<String> p : isDSN ? dsnMaskCriteria : jobMaskCriteria) {
			if (!p.test(mask)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Adds one element named tag under parent for each value. An empty list writes nothing.
	 */
	public static void writeAFilter(List<String> values, String tag, Element parent, Document doc) {
		if (values == null) {
			return;
		}
		for (String value : values) {
			Element e = doc.createElement(tag);
			e.appendChild(doc.createTextNode(value));
			parent.appendChild(e);
		}
	}

	/**
	 * Reads a filter file or a study. The message is VALID_ZBNAF for a filter file, VALID_ZBNA
	 * for a study with a Filters element, NO_APP_FILTERS for a study without one, NO_FILE when there
	 * is no such file and INVALID_FILE when it is no such XML; the document is null unless the
	 * file could be read.
	 */
	public static SimpleImmutableEntry<FilterMsg, Document> parseAndValidateFilterFile(File file) {
		if (file == null || !file.isFile()) {
			return new SimpleImmutableEntry<>(FilterMsg.NO_FILE, null);
		}
		Document doc;
		try {
			doc = newDocumentBuilder().parse(file);
		} catch (SAXException | IOException e) {
			System.err.println("Can't read filter file " + file + ": " + e.getMessage());
			return new SimpleImmutableEntry<>(FilterMsg.INVALID_FILE, null);
		}
		String root = doc.getDocumentElement().getNodeName();
		if (root.equals(FILTER_FILE_ROOT)) {
			return new SimpleImmutableEntry<>(FilterMsg.VALID_ZBNAF, doc);
		}
		if (root.equals(STUDY_ROOT)) {
			if (doc.getElementsByTagName(STUDY_FILTERS).getLength() == 1) {
				return new SimpleImmutableEntry<>(FilterMsg.VALID_ZBNA, doc);
			}
			return new SimpleImmutableEntry<>(FilterMsg.NO_APP_FILTERS, doc);
		}
		return new SimpleImmutableEntry<>(FilterMsg.INVALID_FILE, doc);
	}

	/** An empty filter file document: the root element only. */
	public static Document newFilterDocument() {
		Document doc = newDocumentBuilder().newDocument();
		doc.appendChild(doc.createElement(FILTER_FILE_ROOT));
		return doc;
	}

	/** Writes a document as XML text to the file. */
	public static void writeDocument(Document doc, File file) throws TransformerException {
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.transform(new DOMSource(doc), new StreamResult(file));
	}

	private static DocumentBuilder newDocumentBuilder() {
		DocumentBuilderFactory dbFactory = DocumentBuilderFactory.newInstance();
		try {
			// do not resolve external entities from the file
			dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			dbFactory.setExpandEntityReferences(false);
			return dbFactory.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The global filters of a document: the time filter's "Start: ..." and "End: ..." values under
	 * TIME_FILTER. Empty when the document has none.
	 */
	public static Map<String, List<String>> importGlobalFilters(Document doc) {
		Map<String, List<String>> global = new TreeMap<>();
		NodeList nl = doc.getElementsByTagName(GLOBAL_TAG);
		if (nl.getLength() != 1) {
			return global;
		}
		List<String> times = new ArrayList<>();
		NodeList children = nl.item(0).getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node n = children.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(TIME_TAG)) {
				times.add(n.getTextContent().trim());
			}
		}
		if (!times.isEmpty()) {
			global.put(TIME_FILTER, times);
		}
		return global;
	}

	/**
	 * Writes the global time filter of bnaData under parent, when the time filter is on.
	 */
	public static void exportGlobalFilters(BNAData bnaData, Element parent, Document doc) {
		if (!bnaData.isTimeLimit() || bnaData.getStartDate() == null || bnaData.getEndDate() == null) {
			return;
		}
		Element global = doc.createElement(GLOBAL_TAG);
		writeAFilter(Arrays.asList(bnaData.getStartDate().format(BNAData.filterStartFmt),
				bnaData.getEndDate().format(BNAData.filterEndFmt)), TIME_TAG, global, doc);
		parent.appendChild(global);
	}

	/**
	 * Turns the time filter on with the start and end of the global filters. A time filter whose
	 * start or end can't be read, or whose end is not after its start, is left out with a message.
	 */
	public static void applyGlobalFilters(BNAData bnaData, Map<String, List<String>> global) {
		List<String> times = global.get(TIME_FILTER);
		if (times == null) {
			return;
		}
		LocalDateTime start = null;
		LocalDateTime end = null;
		for (String s : times) {
			if (start == null) {
				start = parseTime(s, BNAData.filterStartFmt, BNAData.oldFilterStartFmt);
			}
			if (end == null) {
				end = parseTime(s, BNAData.filterEndFmt, BNAData.oldFilterEndFmt);
			}
		}
		if (start == null || end == null || !end.isAfter(start)) {
			System.err.println("Global time filter not applied: " + times);
			logRemovedFilters(GLOBAL_TAG, TIME_FILTER, times.toString());
			return;
		}
		bnaData.setStartDate(start);
		bnaData.setEndDate(end);
		bnaData.setTimeLimit(true);
	}

	private static LocalDateTime parseTime(String s, DateTimeFormatter fmt, DateTimeFormatter oldFmt) {
		try {
			return LocalDateTime.parse(s, fmt);
		} catch (DateTimeParseException e) {
			try {
				return LocalDateTime.parse(s, oldFmt);
			} catch (DateTimeParseException e2) {
				return null;
			}
		}
	}

	/**
	 * Notes filter values of an application that were dropped because they were not valid.
	 */
	public static void logRemovedFilters(String appTag, String filterKey, String removed) {
		removedFilters.computeIfAbsent(appTag, k -> new StringBuilder())
				.append(filterKey).append(": ").append(removed).append('\n');
	}

	public static boolean isRemovedFilters(String appTag) {
		return removedFilters.containsKey(appTag);
	}

	/** The dropped values of an application, one filter a line; "" when there are none. */
	public static String getRemovedFilters(String appTag) {
		StringBuilder sb = removedFilters.get(appTag);
		return sb == null ? "" : sb.toString();
	}

	public static void deleteRemovedFilters(String appTag) {
		removedFilters.remove(appTag);
	}
}
