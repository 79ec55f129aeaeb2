package com.ibm.cpstools.zpcr.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * LPHostCP3K - builds the lists of processor models, grouped by processor
 * family, that are offered when selecting a processor model.
 * 
 * This class cannot be instantiated and contains only static methods.  
 *  
 */
public final class LPHostCP3K {

    static final String copyright() {
        return "\n\n(C) Copyright Northwind Ltd. 2002, 2025.\n\n";
    }

    private LPHostCP3K() {
    }

    /**
     * Create a list of processor models grouped by 'Processor Family'.
     * <p>
     * When <code>includeFamilyHeaders</code> is greater than 0 there is a
     * <code>String</code> header for each 'Family' in the list: the family
     * short name when it is 1, the family long name otherwise. Following the
     * 'family header' <code>String</code> will be one or more processor models
     * of that family.
     * <p>
     * Within a family, the processor models of 8 characters or fewer come
     * first, followed by the processor models longer than 8 characters.
     * Families without any processor model are left out.
     * <p> Refer to {@link FamilyKeys} for a list of processor families.
     */
    public static List<String> listProcessorsByFamily(int includeFamilyHeaders) {
        // Returns every processor model in table order; families are filtered only when
        // listReferenceProcessorsByFamily is used instead.
        return listProcessorsByFamilyPrivate(includeFamilyHeaders, false);
    }

    public static List<String> listReferenceProcessorsByFamily(
        int includeFamilyHeaders) {
        return listProcessorsByFamilyPrivate(includeFamilyHeaders, true);
    }

    /**
     * Always uses long-name headers. Rows with an empty IFL model add nothing, so a family whose
     * rows are all empty is dropped by cleanUpList.
     */
    public static List<String> listIFLProcessorsByFamily() {

        List<String> keysInOrder = new ArrayList<String>();
        Map<String, List<String>> mapOfKeysAndListOfProcessors =
            new HashMap<String, List<String>>();
        List<String> rtn = new ArrayList<String>();
        List<String> swMod = new ArrayList<String>();
        List<String> hwMod = new ArrayList<String>();

        for (LPHostRow row : LPHost.cp3kIFLProcessors) {
            String key = row.getPRIMARY_FAMILY_KEY();
            if (!keysInOrder.contains(key)) {
                // create new slot
                String name =
                    FamilyKeys.findFamilyLongNameByKey(row
                        .getPRIMARY_FAMILY_KEY());

                keysInOrder.add(key);
                mapOfKeysAndListOfProcessors
                    .put(key, rtn = new ArrayList<String>());
                rtn.add(name);
            }
            else {
                rtn = mapOfKeysAndListOfProcessors.get(key);
            }
            // add the processor
            if (!"".equals(row.getIFL_PROCESSOR_MODEL())) {
                rtn.add(row.getIFL_PROCESSOR_MODEL());
            }
        }
        return cleanUpList(keysInOrder, mapOfKeysAndListOfProcessors,
            rtn, swMod, hwMod);
    }

    /**
     * With includeFamilyHeaders of 0 or less, no family slots are made and every row's model is
     * appended to the one starting list.
     */
    private static List<String>
        listProcessorsByFamilyPrivate(
            int includeFamilyHeaders,
            boolean onlyReference) {

        List<String> keysInOrder = new ArrayList<String>();
        Map<String, List<String>> mapOfKeysAndListOfProcessors =
            new HashMap<String, List<String>>();
        List<String> rtn = new ArrayList<String>();
        List<String> swMod = new ArrayList<String>();
        List<String> hwMod = new ArrayList<String>();

        for (LPHostRow row : LPHost.cp3kProcessors) {
            String key = row.getPRIMARY_FAMILY_KEY();
            // The reference listing keeps only rows whose family key
            // FamilyKeys.isReferenceProcessor accepts.
            if (onlyReference &&
                !FamilyKeys.isReferenceProcessor(row.getPRIMARY_FAMILY_KEY()))
            {
                continue;
            }

            if (includeFamilyHeaders > 0) {
                // set up the header and the map for each family
                if (!keysInOrder.contains(key)) {
                    // create new slot
                    String name = null;
                    if (includeFamilyHeaders == 1) {
                        name =
                            FamilyKeys.findFamilyShortNameByKey(row
                                .getPRIMARY_FAMILY_KEY());
                    }
                    else {
                        name =
                            FamilyKeys.findFamilyLongNameByKey(row
                                .getPRIMARY_FAMILY_KEY());
                    }
                    keysInOrder.add(key);
                    // rtn now points at this family's list, so the add below goes into it.
                    mapOfKeysAndListOfProcessors.put(key, rtn =
                                                              new ArrayList<String>());
                    rtn.add(name);
                }
                else {
                    // Rows of one family need not be adjacent; later rows join the slot made by
                    // the first.
                    rtn = mapOfKeysAndListOfProcessors.get(key);
                }
            }
            // add the processor
            rtn.add(row.getPROCESSOR_MODEL());
        }
        return cleanUpList(keysInOrder, mapOfKeysAndListOfProcessors,
            rtn, swMod, hwMod);
    }

    /**
     * Rebuilds the family lists into one flat list. For each key in first-seen order it adds the
     * header, then models of 8 characters or fewer, then longer ones, each group in table order.
     * The first element of each map list is taken as the header. swMod and hwMod are scratch
     * lists, cleared for each family.
     */
    private static List<String> cleanUpList(
        List<String> keysInOrder,
        Map<String, List<String>> mapOfKeysAndListOfProcessors,
        List<String> rtn,
        List<String> swMod,
        List<String> hwMod) {

        // No family keys means headers were not requested. rtn then already holds every model in
        // table order and is returned without grouping, reordering or dropping.
        if (keysInOrder.size() == 0) {
            return rtn;
        }
        // rebuild each family: header, short models, then long models
        rtn = new ArrayList<String>();
        for (String k : keysInOrder) {
            swMod.clear();
            hwMod.clear();
            String header = null;
            for (String s : mapOfKeysAndListOfProcessors.get(k)) {
                if (header == null) {
                    header = s;
                }
                else {
                    // Example: an 8-character model stays in the short group, and a 9-character
                    // one goes after all the short ones.
                    if (s.length() > 8) {
                        hwMod.add(s);
                    }
                    else {
                        swMod.add(s);
                    }
                }
            }
            // A family holding only its header is left out.
            if (swMod.size() != 0 || hwMod.size() != 0) {
                rtn.add(header);
                for (String p : swMod) {
                    rtn.add(p);
                }
                for (String p : hwMod) {
                    rtn.add(p);
                }
            }
        }
        return rtn;
    }
}
