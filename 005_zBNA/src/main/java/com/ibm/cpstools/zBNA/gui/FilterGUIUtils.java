package com.ibm.cpstools.zBNA.gui;

import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.FilterReadWrite;
import com.ibm.cpstools.zBNA.model.FilterUtils;
import com.ibm.cpstools.zBNA.model.FilterUtils.Application;
import com.ibm.cpstools.zBNA.model.FilterUtils.FilterMsg;
import com.ibm.cpstools.zBNA.model.LoadController;
import com.ibm.cpstools.zBNA.zOSBatchNetAnalyzer;

import java.awt.Component;
import java.io.File;
import java.util.AbstractMap.SimpleImmutableEntry;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * The filter file actions of the main window (import, export and reset of every application's
 * filters), of each analysis window (import and export of its own filters) and of the study file.
 * The file layout is described in FilterUtils.
 *
 * <p>Filters imported for an application whose window is not open are kept in the LoadController
 * filter cache; the window applies them when it opens (applyCachedFilters).</p>
 */
public class FilterGUIUtils {

	/** The name the import window shows the global filters under. */
	static final String GLOBAL_FILTERS = "Global Filters";

	private FilterGUIUtils() {
	}

	/**
	 * Lets the user choose among the filters of a filter file or study, then applies the global
	 * filters to bnaData and each application's filters to its open window's model, or caches
	 * them for a window opened later.
	 */
	public static FilterMsg importFiltersGlobally(JFrame parent, BNAData bnaData, File file) {
		if (file == null) {
			return FilterMsg.NO_FILE;
		}
		SimpleImmutableEntry<FilterMsg, Document> docPair = FilterUtils.parseAndValidateFilterFile(file);
		if (!isValidFile(docPair.getKey())) {
			showError(parent, docPair.getKey(), file);
			return docPair.getKey();
		}
		Document doc = docPair.getValue();

		Map<String, Map<String, List<String>>> fileFilters = new TreeMap<>();
		Map<String, List<String>> global = FilterUtils.importGlobalFilters(doc);
		if (!global.isEmpty()) {
			fileFilters.put(GLOBAL_FILTERS, global);
		}
		for (Application app : Application.values()) {
			Map<String, List<String>> filterMap = app.getReadWrite().importFilters(doc);
			if (filterMap != null && !filterMap.isEmpty()) {
				fileFilters.put(app.toString(), filterMap);
			}
		}
		if (fileFilters.isEmpty()) {
			showError(parent, FilterMsg.NO_APP_FILTERS, file);
			return FilterMsg.NO_APP_FILTERS;
		}

		BNAFilterImportWindow chooser = new BNAFilterImportWindow(parent, bnaData, parent.getGraphicsConfiguration(), fileFilters);
		Map<String, Map<String, List<String>>> selection = chooser.getUserSelection();
		if (selection == null) {
			return FilterMsg.IMPORT_CANCEL;
		}

		if (selection.get(GLOBAL_FILTERS) != null && !selection.get(GLOBAL_FILTERS).isEmpty()) {
			FilterUtils.applyGlobalFilters(bnaData, selection.get(GLOBAL_FILTERS));
			reportRemoved(parent, "Global", GLOBAL_FILTERS);
		}

		FilterMsg result = FilterMsg.VALID_FILTERS;
		for (Application app : Application.values()) {
			Map<String, List<String>> filterMap = selection.get(app.toString());
			if (filterMap == null || filterMap.isEmpty()) {
				continue;
			}
			BNAModel model = getOpenModel(bnaData, app);
			if (model == null) {
				// applied by the window when it opens
				LoadController.getSingleton().putInFilterCache(app.toString(), filterMap);
				continue;
			}
			FilterMsg msg = applyFilters(parent, model, filterMap);
			if (msg != FilterMsg.VALID_FILTERS) {
				result = msg;
			}
		}
		bnaData.setNeedsSaveStudy(true);
		return result;
	}

	/**
	 * Writes the given models' filters, and the global time filter when exportGlobals is set,
	 * to a filter file.
	 */
	public static FilterMsg exportFiltersGlobally(JFrame parent, BNAData bnaData, List<BNAModel> models,
			boolean exportGlobals, File file) {
		if (file == null) {
			return FilterMsg.NO_FILE;
		}
		Document doc = FilterUtils.newFilterDocument();
		Element root = doc.getDocumentElement();
		if (exportGlobals) {
			FilterUtils.exportGlobalFilters(bnaData, root, doc);
		}
		for (BNAModel model : models) {
			exportModel(model, root, doc);
		}
		return write(parent, doc, file);
	}

	/**
	 * Resets the global time filter and the filters of every open window's models, and drops
	 * imported filters not applied yet.
	 */
	public static void clearFiltersGlobally(JFrame parent, BNAData bnaData) {
		bnaData.setTimeLimit(false);
		for (BNAWindow window : new ArrayList<>(bnaData.getActiveBNAWindows().values())) {
			for (BNAModel model : window.models) {
				model.clearFilters();
			}
		}
		LoadController.getSingleton().clearFilterCache();
	}

	/**
	 * Adds one Filters element to a study: the global time filter and the filters of every open
	 * window's models.
	 */
	public static void exportFiltersToStudy(BNAData bnaData, Document doc, Element root) {
		Element filters = doc.createElement(FilterUtils.STUDY_FILTERS);
		FilterUtils.exportGlobalFilters(bnaData, filters, doc);
		for (BNAWindow window : bnaData.getActiveBNAWindows().values()) {
			for (BNAModel model : window.models) {
				exportModel(model, filters, doc);
			}
		}
		root.appendChild(filters);
	}

	/**
	 * Restores the filters of a study after it has been loaded: the global time filter at once,
	 * the application filters when their windows open.
	 */
	public static void importFiltersFromStudy(zOSBatchNetAnalyzer zBNA, Document doc) {
		Map<String, List<String>> global = FilterUtils.importGlobalFilters(doc);
		if (!global.isEmpty()) {
			FilterUtils.applyGlobalFilters(zBNA.bnaData, global);
			reportRemoved(zBNA.mainFrame, "Global", GLOBAL_FILTERS);
		}
		for (Application app : Application.values()) {
			Map<String, List<String>> filterMap = app.getReadWrite().importFilters(doc);
			if (filterMap != null && !filterMap.isEmpty()) {
				LoadController.getSingleton().putInFilterCache(app.toString(), filterMap);
			}
		}
	}

	/**
	 * Applies the filters a filter file or study holds for the models of one window. A null file
	 * (chooser cancelled) gives NO_FILE.
	 */
	public static FilterMsg importFilterFile(BNAWindow window, File file) {
		if (file == null) {
			return FilterMsg.NO_FILE;
		}
		SimpleImmutableEntry<FilterMsg, Document> docPair = FilterUtils.parseAndValidateFilterFile(file);
		if (!isValidFile(docPair.getKey())) {
			return docPair.getKey();
		}
		FilterMsg result = FilterMsg.NO_APP_FILTERS;
		for (BNAModel model : window.models) {
			Map<String, List<String>> filterMap = FilterUtils.getReadWriteSingleton(model).importFilters(docPair.getValue());
			if (filterMap == null || filterMap.isEmpty()) {
				continue;
			}
			FilterMsg msg = applyFilters(window, model, filterMap);
			if (result != FilterMsg.INVALID_FILTER_VALUE) {
				result = msg;
			}
		}
		if (result == FilterMsg.VALID_FILTERS) {
			window.bnaData.setNeedsSaveStudy(true);
		}
		return result;
	}

	/**
	 * Writes the filters of one window's models to a filter file. A null file gives NO_FILE.
	 */
	public static FilterMsg exportFilterFile(BNAWindow window, File file) {
		if (file == null) {
			return FilterMsg.NO_FILE;
		}
		Document doc = FilterUtils.newFilterDocument();
		for (BNAModel model : window.models) {
			exportModel(model, doc.getDocumentElement(), doc);
		}
		return write(window, doc, file);
	}

	private static boolean isValidFile(FilterMsg msg) {
		return msg == FilterMsg.VALID_ZBNAF || msg == FilterMsg.VALID_ZBNA;
	}

	/** The model of an application whose window is open, or null. */
	private static BNAModel getOpenModel(BNAData bnaData, Application app) {
		for (BNAWindow window : bnaData.getActiveBNAWindows().values()) {
			for (BNAModel model : window.models) {
				if (model != null && model.getClass().equals(app.getModelClass())) {
					return model;
				}
			}
		}
		return null;
	}

	/**
	 * Checks the filters against the model, reports the values dropped, and applies what is left
	 * when it is valid.
	 */
	private static FilterMsg applyFilters(Component parent, BNAModel model, Map<String, List<String>> filterMap) {
		FilterReadWrite frw = FilterUtils.getReadWriteSingleton(model);
		FilterMsg msg = frw.validateFilterValues(model, filterMap);
		reportRemoved(parent, frw.getAppTag(), frw.getAppName());
		if (msg == FilterMsg.VALID_FILTERS) {
			frw.applyAppFilters(model, filterMap);
		}
		return msg;
	}

	private static void reportRemoved(Component parent, String appTag, String appName) {
		if (FilterUtils.isRemovedFilters(appTag)) {
			JOptionPane.showMessageDialog(parent, "The following invalid imported filters were removed:\n" +
					FilterUtils.getRemovedFilters(appTag),
					appName + " Filter Import Message", JOptionPane.INFORMATION_MESSAGE);
			FilterUtils.deleteRemovedFilters(appTag);
		}
	}

	private static void exportModel(BNAModel model, Element parent, Document doc) {
		FilterReadWrite frw = FilterUtils.getReadWriteSingleton(model);
		Element appElement = doc.createElement(frw.getAppTag());
		frw.exportFilters(model, appElement, doc);
		parent.appendChild(appElement);
	}

	private static FilterMsg write(Component parent, Document doc, File file) {
		try {
			FilterUtils.writeDocument(doc, file);
		} catch (TransformerException e) {
			JOptionPane.showMessageDialog(parent, "Could not write the filter file " + file + "\n" + e.getMessage(),
					"IBM zBNA", JOptionPane.ERROR_MESSAGE);
			return FilterMsg.INVALID_FILE;
		}
		return FilterMsg.VALID_FILTERS;
	}

	private static void showError(Component parent, FilterMsg msg, File file) {
		JOptionPane.showMessageDialog(parent, msg.toString() + file, "IBM zBNA", JOptionPane.ERROR_MESSAGE);
	}
}
