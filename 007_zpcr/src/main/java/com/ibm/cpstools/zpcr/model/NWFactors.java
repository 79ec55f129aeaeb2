/*
 * Loads three tables of float factors once, while the class initializes, from the "factors1",
 * "factors2" and "factors3" sections of the parsed "NWfactors.TXT" resource. Each value is stored
 * under a string key that joins its 0-based column index with its 1-based row number. The three
 * lookup methods build the same kind of key from a 1-based inclusion column and a CP count,
 * subtracting ZERO_BASED_COLUMN_OFFSET to turn the column 0-based. The maps are filled only by the
 * static initializer and are read-only afterward.
 */
package com.ibm.cpstools.zpcr.model;

import com.ibm.cpstools.utils.CInteger;
import com.ibm.cpstools.zpcr.dll.FloatArrayUtil;
import com.ibm.cpstools.zpcr.dll.StructParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NWFactors {
    static final String copyright() {
            return "\n\nLicensed Materials - Property of Example Corp\nPackage: com.ibm.cpstools.zpcr\n(C) Copyright Example Corp. 2002, 2025. All Rights Reserved.\nUS Government Users Restricted Rights - Use, duplication or\ndisclosure restricted by GSA ADP Schedule Contract with Example Corp.\n\n";
   }
 
    private static final Map<String, Float> nwFactors1 =
            new HashMap<String, Float>(600);
    private static final Map<String, Float> nwFactors2 =
            new HashMap<String, Float>(600);
    private static final Map<String, Float> nwFactors3 =
            new HashMap<String, Float>(600);
    /**
     * Converts the callers' 1-based inclusion column into the 0-based column index used when the
     * keys were built.
     */
    protected static final int ZERO_BASED_COLUMN_OFFSET = 1;

    static {
        // Any failure while parsing or converting here surfaces as an ExceptionInInitializerError
        // the first time the class is used.
        StructParser parser = new StructParser(new String[] { "NWfactors.TXT" });

        List<FloatArrayUtil> nwFactors = FloatArrayUtil.convertMe(parser
                .get("factors1"));
        int index = 0;
        for (FloatArrayUtil row : nwFactors) {
            float[] values = row.getData();
            for (int i = 0; i < values.length; i++) {
                // For example, the value in column i = 4 of the third row (index 2) is stored
                // under CInteger.toString(4) followed by "3".
                String key = CInteger.toString(i)
                        + Integer.toString(index + 1);
                nwFactors1.put(key, values[i]);
            }
            index++;
        }
        // index is reset so that the rows of each table are numbered again from 1.
        nwFactors = FloatArrayUtil.convertMe(parser.get("factors2"));
        index = 0;
        for (FloatArrayUtil row : nwFactors) {
            float[] values = row.getData();
            for (int i = 0; i < values.length; i++) {
                String key = CInteger.toString(i)
                        + Integer.toString(index + 1);
                nwFactors2.put(key, values[i]);
            }
            index++;
        }
        nwFactors = FloatArrayUtil.convertMe(parser.get("factors3"));
        index = 0;
        for (FloatArrayUtil row : nwFactors) {
            float[] values = row.getData();
            for (int i = 0; i < values.length; i++) {
                String key = CInteger.toString(i)
                        + Integer.toString(index + 1);
                nwFactors3.put(key, values[i]);
            }
            index++;
        }
    }

    private NWFactors() {
    }

    protected static float nwFactor1(int inclusionColumn, int cps) {
        // For example, nwFactor1(5, 3) uses column 5 - 1 = 4 and CP count 3, which is the value
        // stored from column 4 of the third row.
        String key = CInteger.toString(inclusionColumn
                - NWFactors.ZERO_BASED_COLUMN_OFFSET)
                + CInteger.toString(cps);
        // A key with no entry makes get return null, and unboxing null to float throws
        // NullPointerException.
        return nwFactors1.get(key);
    }

    protected static float nwFactor2(int inclusionColumn, int cps) {
        String key = CInteger.toString(inclusionColumn
                - NWFactors.ZERO_BASED_COLUMN_OFFSET)
                + CInteger.toString(cps);
        return nwFactors2.get(key);
    }

    protected static float nwFactor3(int inclusionColumn, int cps) {
        String key = CInteger.toString(inclusionColumn
                - NWFactors.ZERO_BASED_COLUMN_OFFSET)
                + CInteger.toString(cps);
        return nwFactors3.get(key);
    }
}
