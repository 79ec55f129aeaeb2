/*
 * Reads a dictionary file, plain or gzip, to find the header line for one SMF type and record each
 * column's position. It then pulls named fields out of comma-separated records by that position.
 * The constructor stops at the first matching header. getFieldValue does the split, reusing
 * earlier splits from a static cache shared by every instance, and the typed getters convert its
 * text, turning an empty result into a default.
 */
package com.ibm.cpstools.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipException;

public class SMFVDictionary {

    /**
     * Each type's header line starts with its dictionary character followed by '*', so SMF120's
     * key is "4*".
     */
    public enum SMFVType {
        SMF120('4'),
        SMF16('5');
        private final char dictionaryCharacter;

        private SMFVType(char dictionaryCharacter) {
            this.dictionaryCharacter = dictionaryCharacter;
        }

        public char getDictionaryCharacter() {
            return this.dictionaryCharacter;
        }

        public String getFieldKey() {
            return this.dictionaryCharacter + "*";
        }
    }

    static String copyright() {
        return "\n\n(C) Copyright Example Corp. 2008, 2025.\n\n";
    }

    /**
     * Maps each header column name to its zero-based position, the key column itself at 0; it
     * stays empty if no header is found.
     */
    private Map<String, Integer> fieldMap = new HashMap<>();
    //Keeps track of the last 1000 records that were requested
    private static final LinkedHashMap<String, String[]> cache =
            new LinkedHashMap<String, String[]>(1350, 0.75F, true) {
                @Override
                protected boolean removeEldestEntry(Map.Entry<String, String[]> eldest) {
                    // With access order, this evicts the least recently used split once a put
                    // grows the cache past 1000 entries.
                    if (size() > 1000) {
                        return true;
                    } else {
                        return false;
                    }
                }
            };

    public SMFVDictionary(SMFVType smfType, File fileName) throws FileNotFoundException, IOException {
        // An empty file makes GZIPInputStream throw EOFException, not ZipException, so that error
        // propagates from here.
        boolean isGZipFile = isGZipCompressed(fileName);
        FileInputStream fis = null;
        fis = new FileInputStream(fileName);
        InputStreamReader isr;

        if (isGZipFile) {
            isr = new InputStreamReader(new GZIPInputStream(fis), "UTF-8");
        } else {
            isr = new InputStreamReader(fis, "UTF-8");
        }

        try (BufferedReader indata = new BufferedReader(isr)) {
        String buf;
        // Stops at end of file or at a line starting with the 0x1a marker; blank and one-character
        // lines fail the key check and are skipped.
        while ((buf = indata.readLine()) != null && (buf.length() <= 0 || buf.charAt(0) != '\032')) {
            String fieldFlag = buf.length() < 2 ? buf : buf.substring(0, 2);
            if (!smfType.getFieldKey().equals(fieldFlag)) {
                continue;
            } else {
                System.out.println("Found the field flag for SMF Type: " + smfType.name());
            }
            String[] fields = buf.split(",");
            // "4*,TYP,SID" gives {4*=0, TYP=1, SID=2}; a repeated name makes Collectors.toMap
            // throw IllegalStateException.
            this.fieldMap = IntStream.range(0, fields.length).boxed().collect(Collectors.toMap(i -> fields[i], Function.identity()));
            System.out.println("Fields found: " + this.fieldMap.keySet().toString());
            break;
        }
        }
    }

    public String getFieldValue(String buf, String fieldName) {
        String[] data;
        // The split depends only on the record and the limit, so prefixing the column count makes
        // the key exact across dictionaries.
        String key = this.fieldMap.size() + ":" + buf;
        if (cache.containsKey(key)) {
            data = cache.get(key);
        } else {
            // The limit keeps any extra commas in the last piece: with 3 columns, "a,b,c,d" gives
            // a, b, "c,d". A record with fewer columns makes a later index fall out of range.
            data = buf.split(",", this.fieldMap.size());
            cache.put(key, data);
        }
        if (this.fieldMap.containsKey(fieldName)) {
            return data[this.fieldMap.get(fieldName)];
        }
        System.err.println("Field doesn't exist!: " + fieldName);
        return "";
    }

    public String getString(String buf, String fieldName) {
        return getFieldValue(buf, fieldName);
    }

    /**
     * Values are parsed without trimming, so surrounding spaces throw NumberFormatException; an
     * empty or unknown field gives 0, as in the numeric getters below.
     */
    public int getInteger(String buf, String fieldName) {
        String s = getFieldValue(buf, fieldName);
        if (s.equals("")) return 0;
        return Integer.parseInt(s);
    }

    public int getIntegerFromHex(String buf, String fieldName) {
        String s = getFieldValue(buf, fieldName);
        if (s.equals("")) return 0;
        return Integer.parseInt(s, 16);
    }

    public long getLong(String buf, String fieldName) {
        String s = getFieldValue(buf, fieldName);
        if (s.equals("")) return 0;
        return Long.parseLong(s);
    }

    public double getDouble(String buf, String fieldName) {
        String s = getFieldValue(buf, fieldName);
        if (s.equals("")) return 0;
        return Double.parseDouble(s);
    }

    public char getChar(String buf, String fieldName) {
        String s = getFieldValue(buf, fieldName);
        if (s.equals("")) return ' ';
        return s.charAt(0);
    }

    public String getByteFlagField(String buf, String fieldName) {
        String s = getFieldValue(buf, fieldName);
        if (s.equals("")) return "00";
        return s;
    }

    public int getFieldIndex(String fieldName) {
        return this.fieldMap.getOrDefault(fieldName, -1);
    }

    private boolean isGZipCompressed(File inputFile) throws FileNotFoundException, IOException {
        // Building a GZIPInputStream reads and checks the gzip header and throws ZipException for
        // data that is not gzip.
        try ( FileInputStream fis = new FileInputStream(inputFile); GZIPInputStream gzis = new GZIPInputStream(fis);) {
            return true;
        } catch (ZipException e) {
        }
        return false;
    }
}
