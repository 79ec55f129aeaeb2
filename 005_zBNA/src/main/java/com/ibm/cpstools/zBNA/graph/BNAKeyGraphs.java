/*
 * Builds graph documents for the zBNA applications without showing them, and returns how many were
 * produced. It first collects favourite application names from the "Fav<n>" properties. If a
 * filter file is given, it parses the file and applies the global filters to the BNA data. Each
 * application block then runs only when its location is in locSet and its name is among the
 * favourites. A block picks the active model or a factory-built one, initialises it, applies that
 * application's filters, configures the shared CConst, then builds a GraphSelW from it. Filter
 * problems are gathered and shown as modal dialogs at the end.
 */
package com.ibm.cpstools.zBNA.graph;

import com.ibm.cpstools.utils.CP2KProperty;
import com.ibm.cpstools.zBNA.BNAData;
import com.ibm.cpstools.zBNA.model.BNAModel;
import com.ibm.cpstools.zBNA.model.FilterReadWrite;
import com.ibm.cpstools.zBNA.model.FilterUtils;
import com.ibm.cpstools.zBNA.model.batch.ClassicBatchModel;
import com.ibm.cpstools.zBNA.model.batch.sort.CBSortModel;
import com.ibm.cpstools.zBNA.model.cfencryption.CFEncryptionModel;
import com.ibm.cpstools.zBNA.model.dsencryption.DSEncryptionModel;
import com.ibm.cpstools.zBNA.model.edcdsencryption.EDCDSEncryptionModel;
import com.ibm.cpstools.zBNA.model.hyperlink.HyperLinkModel;
import com.ibm.cpstools.zBNA.model.sort.SortModel;
import com.ibm.cpstools.zBNA.model.topdataset.TopDataSetModel;
import com.ibm.cpstools.zBNA.model.topprogram.TopProgramModel;
import com.ibm.cpstools.zBNA.model.zedc.EDCModel;
import com.ibm.cpstools.zCP3000.graph.GraphSelW;
import com.ibm.cpstools.zCP3000.graph.WaitWindow;
import com.ibm.cpstools.zCP3000.utils.CConst;

import java.awt.Component;
import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

import org.w3c.dom.Document;

/**
 * Utility class contains the methods to generate the key graphs
 * (Favorites and/or All)
 *
 */
public class BNAKeyGraphs {


    /**
     * Generate all the key graphs
     * @param locSet Locations already in favorites
     * @param bnaData Current BNA Data
     * @param parent Parent component for message dialogs
     * @param ww Wait window updated with the progress
     * @param filterPath Filter file path
     * @return Number of graphs generated
     */
    public static int dozBNAGraphs(Set<String> locSet, BNAData bnaData, Component parent, WaitWindow ww,
            Optional<String> filterPath) {
        // Every application block below writes its graph parameters, selection window and index
        // prefix into this one CConst object. The GraphSelW for each block is therefore built only
        // after that block has set all three.
        CConst cc = bnaData.cc;
        int count = 0;
        // matches() must cover the whole key, so "Fav12" is accepted but "Fav" or "Fav1x" are not.
        Pattern p = Pattern.compile("Fav\\d+");
        Set<String> propKeys = CP2KProperty.getCP2KProperty().stringPropertyNames();
        Set<String> favGraphs = new HashSet<String>();
        for (String key : propKeys) {
            Matcher m = p.matcher(key);
            if (m.matches()) {
                // Only the property values are kept, and they go into a set, so two Fav keys
                // naming the same graph count once.
                favGraphs.add(CP2KProperty.getCP2KProperty().getProperty(key));
            }
        }
        // Strip the digits so that only the essential app name remains
        Set<String> apps = favGraphs.stream().map(s -> s.replaceAll("\\d", "")).collect(Collectors.toSet());

        // Before processing graphs, filters must be read from the BNA Filter XML
        // file, if specified.
        AbstractMap.SimpleImmutableEntry<FilterUtils.FilterMsg, org.w3c.dom.Document> docPair = null;
        // docPair stays null when no filter path is given. Every later use of it is guarded by
        // filterPath.isPresent(), so the null is never dereferenced.
        if (filterPath.isPresent()) {
            // Reads the document in as a DOM for processing
            docPair = FilterUtils.parseAndValidateFilterFile(new File(filterPath.get()));

            // Import and apply the global application filters.
            Map<String, List<String>> global = FilterUtils.importGlobalFilters(docPair.getValue());
            // Global filters change bnaData itself rather than one model, and they are applied
            // before any model below is initialised and graphed.
            if (global.size() > 0) {
                FilterUtils.applyGlobalFilters(bnaData, global);
            }
        }

        // This list will contain messages if filters are broken or removed from the
        // import file
        List<JOptionPane> filterNotifications = new ArrayList<JOptionPane>();

        // For CECID "A1" and LPAR "P1" this gives "zBNA (CPC=A1)(LPAR=P1) ", with a trailing
        // space. Every block passes it to cc as the graph index prefix.
        String bnaIndexPrefix = "zBNA (CPC="+bnaData.cec.getText("CECID")+")(LPAR="+bnaData.ourLpar+") ";

        String loc = "com.ibm.cpstools.zBNA.gui.batch.BATCH";  // Classic Batch
        // Classic Batch is the only block that accepts either of two favourite names: "BATCH" or
        // the digit-stripped "MAIN".
        if (locSet.contains(loc) && (apps.contains("BATCH") || apps.contains("MAIN")) ) {
            ww.updateLabel("Generating Report - zBNA Classic Batch Charts");
            // The two-slot array tells the batch models apart by position: slot 0 holds the
            // Classic Batch model and slot 1 the sort model. The Classic Batch block fills only
            // slot 0.
            BNAModel[] models = new BNAModel[2];
            // An already active model is reused in preference to a new factory-built one, so the
            // graphs reflect the model instance the rest of the program holds.
            models[0] = BNAData.getActiveBNAModels().containsKey(ClassicBatchModel.class) ? BNAData.getActiveBNAModels().get(ClassicBatchModel.class) : bnaData.getBNAModelFactory().getBNAModel(ClassicBatchModel.class);
            models[1] = null;
            // The model is initialised before its filters are applied, the same order every block
            // follows.
            models[0].initDataMembers();
            if (filterPath.isPresent()) applyzBNAFilters(models[0], docPair, filterNotifications);
            cc.setGraphParm(models);
            // The selection window is cleared on cc before the graph window is constructed for
            // this location.
            cc.setGraphSelWindow(null);
            cc.setGraphIndexPrefix(bnaIndexPrefix);
            GraphSelW gs = new GraphSelW(loc, cc);
            // noDisplayDocAll returns the number of documents it produced for this location, and
            // that is added to the running total.
            count = count + gs.noDisplayDocAll();
        }
        loc = "com.ibm.cpstools.zBNA.gui.batch.sort.CBSORT";  // Classic Batch Sort
        if (locSet.contains(loc) && apps.contains("CBSORT") ) {
            ww.updateLabel("Generating Report - zBNA DFSORT Charts");
            BNAModel[] models = new BNAModel[2];
            // The DFSORT block leaves slot 0 null and puts the Classic Batch Sort model in slot 1,
            // the reverse of the Classic Batch block.
            models[0] = null;
            models[1] = BNAData.getActiveBNAModels().containsKey(CBSortModel.class) ? BNAData.getActiveBNAModels().get(CBSortModel.class) : bnaData.getBNAModelFactory().getBNAModel(CBSortModel.class);
            models[1].initDataMembers();
            if (filterPath.isPresent()) applyzBNAFilters(models[1], docPair, filterNotifications);
            cc.setGraphParm(models);
            cc.setGraphSelWindow(null);
            cc.setGraphIndexPrefix(bnaIndexPrefix);
            GraphSelW gs = new GraphSelW(loc, cc);
            count = count + gs.noDisplayDocAll();
        }
        loc = "com.ibm.cpstools.zBNA.gui.topdataset.TopDS";  // TopDS
        if (locSet.contains(loc) && apps.contains("TOPDS") ) {
            ww.updateLabel("Generating Report - zBNA Top Data Set Charts");
            // The single-model blocks pass one BNAModel to setGraphParm rather than an array,
            // unlike the batch and encryption blocks.
            BNAModel parm = BNAData.getActiveBNAModels().containsKey(TopDataSetModel.class) ? BNAData.getActiveBNAModels().get(TopDataSetModel.class) : bnaData.getBNAModelFactory().getBNAModel(TopDataSetModel.class);
            parm.initDataMembers();
            if (filterPath.isPresent()) applyzBNAFilters(parm, docPair, filterNotifications);
            cc.setGraphParm(parm);
            cc.setGraphSelWindow(null);
            cc.setGraphIndexPrefix(bnaIndexPrefix);
            GraphSelW gs = new GraphSelW(loc, cc);
            count = count + gs.noDisplayDocAll();
        }
        loc = "com.ibm.cpstools.zBNA.gui.topprogram.TOPPGM";  // TopPGM
        if (locSet.contains(loc) && apps.contains("TOPPGM") ) {
            ww.updateLabel("Generating Report - zBNA Top Program Charts");
            BNAModel parm = BNAData.getActiveBNAModels().containsKey(TopProgramModel.class) ? BNAData.getActiveBNAModels().get(TopProgramModel.class) : bnaData.getBNAModelFactory().getBNAModel(TopProgramModel.class);
            parm.initDataMembers();
            if (filterPath.isPresent()) applyzBNAFilters(parm, docPair, filterNotifications);
            cc.setGraphParm(parm);
            cc.setGraphSelWindow(null);
            cc.setGraphIndexPrefix(bnaIndexPrefix);
            GraphSelW gs = new GraphSelW(loc, cc);
            count = count + gs.noDisplayDocAll();
        }
        loc = "com.ibm.cpstools.zBNA.gui.zedc.EDC";  // zEDC
        if (locSet.contains(loc) && apps.contains("EDC") ) {
            ww.updateLabel("Generating Report - zBNA zEDC Charts");
            BNAModel parm = BNAData.getActiveBNAModels().containsKey(EDCModel.class) ? BNAData.getActiveBNAModels().get(EDCModel.class) : bnaData.getBNAModelFactory().getBNAModel(EDCModel.class);
            parm.initDataMembers();
            if (filterPath.isPresent()) applyzBNAFilters(parm, docPair, filterNotifications);
            cc.setGraphParm(parm);
            cc.setGraphSelWindow(null);
            cc.setGraphIndexPrefix(bnaIndexPrefix);
            GraphSelW gs = new GraphSelW(loc, cc);
            count = count + gs.noDisplayDocAll();
        }
        loc = "com.ibm.cpstools.zBNA.gui.dsencryption.DSE";  // Data Set Encryption
        if (locSet.contains(loc) && apps.contains("DSE") ) {
            ww.updateLabel("Generating Report - zBNA Data Set Encryption Charts");
            // Data Set Encryption always passes both encryption models, with the data set model in
            // slot 0 and the zEDC-plus-encryption model in slot 1. Both are initialised, but only
            // slot 0 gets this application's filters.
            BNAModel[] encryptModels = new BNAModel[2];
            encryptModels[0] = BNAData.getActiveBNAModels().containsKey(DSEncryptionModel.class) ? BNAData.getActiveBNAModels().get(DSEncryptionModel.class) : bnaData.getBNAModelFactory().getBNAModel(DSEncryptionModel.class);
            encryptModels[1] = BNAData.getActiveBNAModels().containsKey(EDCDSEncryptionModel.class) ? BNAData.getActiveBNAModels().get(EDCDSEncryptionModel.class) : bnaData.getBNAModelFactory().getBNAModel(EDCDSEncryptionModel.class);
            encryptModels[0].initDataMembers();
            encryptModels[1].initDataMembers();
            if (filterPath.isPresent()) applyzBNAFilters(encryptModels[0], docPair, filterNotifications);
            cc.setGraphParm(encryptModels);
            cc.setGraphSelWindow(null);
            cc.setGraphIndexPrefix(bnaIndexPrefix);
            GraphSelW gs = new GraphSelW(loc, cc);
            count = count + gs.noDisplayDocAll();
        }
        loc = "com.ibm.cpstools.zBNA.gui.dsencryption.EDCE";  // zEDC + Encryption
        if (locSet.contains(loc) && apps.contains("EDCE") ) {
            ww.updateLabel("Generating Report - zBNA zEDC + Encryption Charts");
            // The array has the same layout as the Data Set Encryption block, but here only slot
            // 1, the zEDC-plus-encryption model, is filtered.
            BNAModel[] encryptModels = new BNAModel[2];
            encryptModels[0] = BNAData.getActiveBNAModels().containsKey(DSEncryptionModel.class) ? BNAData.getActiveBNAModels().get(DSEncryptionModel.class) : bnaData.getBNAModelFactory().getBNAModel(DSEncryptionModel.class);
            encryptModels[1] = BNAData.getActiveBNAModels().containsKey(EDCDSEncryptionModel.class) ? BNAData.getActiveBNAModels().get(EDCDSEncryptionModel.class) : bnaData.getBNAModelFactory().getBNAModel(EDCDSEncryptionModel.class);
            encryptModels[0].initDataMembers();
            encryptModels[1].initDataMembers();
            if (filterPath.isPresent()) applyzBNAFilters(encryptModels[1], docPair, filterNotifications);
            cc.setGraphParm(encryptModels);
            cc.setGraphSelWindow(null);
            cc.setGraphIndexPrefix(bnaIndexPrefix);
            GraphSelW gs = new GraphSelW(loc, cc);
            count = count + gs.noDisplayDocAll();
        }
        loc = "com.ibm.cpstools.zBNA.gui.cfencryption.CFE";  // CF Encryption
        if (locSet.contains(loc) && apps.contains("CFE") ) {
            ww.updateLabel("Generating Report - zBNA CF Encryption Charts");
            // CF Encryption follows the single-model pattern: look up or create, initialise,
            // filter when a file was given, configure cc, then generate.
            BNAModel parm = BNAData.getActiveBNAModels().containsKey(CFEncryptionModel.class) ? BNAData.getActiveBNAModels().get(CFEncryptionModel.class) : bnaData.getBNAModelFactory().getBNAModel(CFEncryptionModel.class);
            parm.initDataMembers();
            if (filterPath.isPresent()) applyzBNAFilters(parm, docPair, filterNotifications);
            cc.setGraphParm(parm);
            cc.setGraphSelWindow(null);
            cc.setGraphIndexPrefix(bnaIndexPrefix);
            GraphSelW gs = new GraphSelW(loc, cc);
            count = count + gs.noDisplayDocAll();
        }
        loc = "com.ibm.cpstools.zBNA.gui.hyperlink.ZHL";  // zHyperLink
        if (locSet.contains(loc) && apps.contains("ZHL") ) {
            ww.updateLabel("Generating Report - zBNA zHyperLink(TM) Charts");
            // The zHyperLink model goes through the same single-model steps, keyed by the "ZHL"
            // favourite name.
            BNAModel parm = BNAData.getActiveBNAModels().containsKey(HyperLinkModel.class) ? BNAData.getActiveBNAModels().get(HyperLinkModel.class) : bnaData.getBNAModelFactory().getBNAModel(HyperLinkModel.class);
            parm.initDataMembers();
            if (filterPath.isPresent()) applyzBNAFilters(parm, docPair, filterNotifications);
            cc.setGraphParm(parm);
            cc.setGraphSelWindow(null);
            cc.setGraphIndexPrefix(bnaIndexPrefix);
            GraphSelW gs = new GraphSelW(loc, cc);
            count = count + gs.noDisplayDocAll();
        }
        loc = "com.ibm.cpstools.zBNA.gui.sort.SORT";  // Sort
        if (locSet.contains(loc) && apps.contains("SORT") ) {
            ww.updateLabel("Generating Report - zBNA DFSORT IBM Z Sort Charts");
            // The Sort block is the last application checked. After it, count holds the sum of the
            // documents from every block that ran.
            BNAModel parm = BNAData.getActiveBNAModels().containsKey(SortModel.class) ? BNAData.getActiveBNAModels().get(SortModel.class) : bnaData.getBNAModelFactory().getBNAModel(SortModel.class);
            parm.initDataMembers();
            if (filterPath.isPresent()) applyzBNAFilters(parm, docPair, filterNotifications);
            cc.setGraphParm(parm);
            cc.setGraphSelWindow(null);
            cc.setGraphIndexPrefix(bnaIndexPrefix);
            GraphSelW gs = new GraphSelW(loc, cc);
            count = count + gs.noDisplayDocAll();
        }
        // NO MORE MODELS TO GENERATE CHARTS FOR

        // Display messages from filter import process if present
        if (filterNotifications.size() > 0) {
            // Messages appear in the order the blocks added them. Each dialog is modal, so the
            // next one appears only after the previous one is closed.
            for (JOptionPane message : filterNotifications) {
                JDialog dialog = message.createDialog(parent, "Filter Import Message");
                dialog.setModal(true);
                dialog.setVisible(true);
            }
            // If there was at least one message, returning control here
            return count;
        }

        // The value is the same whether or not any filter messages were shown.
        return count;
    }

    /**
     * Helper method to be used when filter file specified and application has filters
     * @param parm BNAModel being updated with filters
     * @param docPair Document read from file specified
     * @param messages List of message to report out
     */
    private static void applyzBNAFilters(BNAModel parm, AbstractMap.SimpleImmutableEntry<FilterUtils.FilterMsg, org.w3c.dom.Document> docPair, List<JOptionPane> messages) {
        // The read/write helper is looked up from the model. It supplies the application's name
        // and tag, which are used for messages and for tracking removed filters.
        FilterReadWrite frw = FilterUtils.getReadWriteSingleton(parm);
        // This reads the already parsed DOM from the pair, so the file is not read again for each
        // application.
        Map<String, List<String>> filterMap = frw.importFilters(docPair.getValue());
        // A null map means this application has nothing to import, so the method returns without
        // adding messages or changing the model.
        if (filterMap == null) {
            return;
        }
        
        // Validate all existing filters against imported filters, removing any that cannot be applied
        FilterUtils.FilterMsg parseMsg = frw.validateFilterValues(parm, filterMap);

        // Add message if the imported filters were not valid
        if (parseMsg != FilterUtils.FilterMsg.VALID_FILTERS && parseMsg != FilterUtils.FilterMsg.NO_APP_FILTERS) {
            // Any validation result other than VALID_FILTERS or NO_APP_FILTERS adds an error
            // dialog, and the application's filters are then skipped. Either of those two results
            // lets the filters be applied after the removed-filter check.
            messages.add(new JOptionPane("Applying filters for "+frw.getAppName()+" failed for the following reason:\n"+parseMsg+"\nFilters for this application were not applied to the generated graphs.",JOptionPane.ERROR_MESSAGE));
        }
        
        // If any filters couldn't be parsed, generate and display an informational message
        if (FilterUtils.isRemovedFilters(frw.getAppTag())) {
            // Filters dropped during validation are listed by application tag in an information
            // dialog. This check runs even when validation failed, so a failed application can
            // produce both an error and an information message.
            messages.add(new JOptionPane("The following invalid imported filters for "+frw.getAppName()+" were removed before the graphs were generated:\n"+FilterUtils.getRemovedFilters(frw.getAppTag()),JOptionPane.INFORMATION_MESSAGE));
            // The removed-filter record for this tag is deleted once it has been reported, so it
            // is not listed again. Only after this are the filters applied, and only for the two
            // accepted validation results.
            FilterUtils.deleteRemovedFilters(frw.getAppTag());
        }
        
        // Now finally check for filters to apply
        if (parseMsg == FilterUtils.FilterMsg.VALID_FILTERS || parseMsg == FilterUtils.FilterMsg.NO_APP_FILTERS) frw.applyAppFilters(parm, filterMap);
    }

}
