package com.ibm.cpstools.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipException;

import javax.swing.JFrame;
import javax.swing.ProgressMonitorInputStream;

/**
 * Loads one segment's field layout from a plain or gzip dictionary file, then slices fixed-column
 * records by field name. Columns are zero-based and inclusive.
 */
public class SMFDictionary {
    char dictionaryCharacter;

    static String copyright() {
        return "\n\n(C) Copyright Example Corp. 2008, 2025.\n\n";
    }

    public char getDictionaryCharacter() {
        return this.dictionaryCharacter;
    }

    Map<String, DictEntry> DictionaryMap = new HashMap<>();
    int maxColumn;

    public SMFDictionary(String segmentName, File fileName, JFrame parent) throws FileNotFoundException, IOException {
        // The gzip probe opens the file separately, so the stream below reads from the start
        // again.
        boolean isGZipFile = isGZipCompressed(fileName);

        FileInputStream fis = null;
        fis = new FileInputStream(fileName);

        InputStreamReader isr;

        ProgressMonitorInputStream pm;
        if (isGZipFile)
            pm = new ProgressMonitorInputStream(parent, "Reading Dictionary Records", new GZIPInputStream(fis));
        else {
            pm = new ProgressMonitorInputStream(parent, "Reading Dictionary Records", fis);
        }

        isr = new InputStreamReader(pm, "UTF-8");

        BufferedReader indata = new BufferedReader(isr);

        String dictionaryStart = "*SEGMENT=" + segmentName;
      
        String buf;
        // Reading stops at end of file or at a line starting with '\032'. Empty lines are passed
        // over.
        while ((buf = indata.readLine()) != null && (buf.length() <= 0 || buf.charAt(0) != '\032')) {
            // A header is any one character followed by "*SEGMENT=" and the name. Because only the
            // prefix is compared, a longer segment name that starts with the same text also
            // matches.
            if ((buf.length() < dictionaryStart.length() + 1) || 
                (!dictionaryStart.equals(buf.substring(1, dictionaryStart.length() + 1))))
                continue;
            // The header's first character becomes the dictionary character. Entry lines must
            // start with it followed by '*'.
            this.dictionaryCharacter = buf.charAt(0);
            StringBuffer sb = new StringBuffer(3);
            sb.append(this.dictionaryCharacter).append('*');
            String stillGood = sb.toString();
          
            // The block ends at end of file, at a '\032' line, or at a line of 2 or more
            // characters with a different prefix. Lines shorter than 2 characters do not end it.
            while ((buf = indata.readLine()) != null && (buf.length() <= 0 || buf.charAt(0) != '\032') && ((
                    buf.length() < 2) || (stillGood.equals(buf.substring(0, 2))))) {
                // Lines of exactly 2 characters, the bare prefix, carry no entry and are skipped.
                if (buf.length() > 2) {
                    DictEntry d = new DictEntry(buf);
                    if (d.endColumn > this.maxColumn) {
                        this.maxColumn = d.endColumn;
                    }
                    // A repeated field name replaces the earlier entry.
                    this.DictionaryMap.put(d.getName(), d);
                }
            }
            // Only the first matching segment is read.
            break;
        }

        indata.close();
    }

    public int getMaxColumn() {
        return this.maxColumn;
    }

    public String getString(String buf, String fieldName) {
        // An unknown field gives "". A record shorter than the field gives its tail, and a start
        // past the end gives "".
        DictEntry d = this.DictionaryMap.get(fieldName);
        if (d == null) {
            return "";
        }

        try {
            return buf.substring(d.startColumn, d.endColumn + 1);
        } catch (StringIndexOutOfBoundsException e) {
            if (d.startColumn > buf.length()) {
                return "";
            }
        }   return buf.substring(d.startColumn, buf.length());
    }

    public int getInputFieldLength(String fieldName)
    {
        DictEntry d = this.DictionaryMap.get(fieldName);
        if (d == null) {
            return -1;
        }

        // Inclusive columns: start 10 and end 17 give a length of 8.
        return 1 + d.endColumn - d.startColumn;
    }

    public int getInputFieldOffset(String fieldName)
    {
        DictEntry d = this.DictionaryMap.get(fieldName);
        if (d == null) {
            return -1;
        }

        return d.startColumn;
    }

    public double getDouble(String buf, String fieldName)
    {
        // An unknown field gives 0. A short record or blank field throws, unlike
        // getIntegerFromHex, which returns 0 for blank.
        DictEntry d = this.DictionaryMap.get(fieldName);
        if (d == null) {
            return 0.0D;
        }

        return Double.parseDouble(buf.substring(d.startColumn, d.endColumn + 1)
                .trim());
    }

    public int getInteger(String buf, String fieldName)
    {
        DictEntry d = this.DictionaryMap.get(fieldName);
        if (d == null) {
            return 0;
        }

        return Integer.parseInt(buf.substring(d.startColumn, d.endColumn + 1).trim());
    }

    public int getIntegerFromHex(String buf, String fieldName)
    {
        DictEntry d = this.DictionaryMap.get(fieldName);
        if (d == null) {
            return 0;
        }

        String temp = buf.substring(d.startColumn, d.endColumn + 1).trim();

        if ("".equals(temp)) {
            return 0;
        }

        return Integer.parseInt(temp, 16);
    }

    public long getLong(String buf, String fieldName)
    {
        DictEntry d = this.DictionaryMap.get(fieldName);
        if (d == null) {
            return 0L;
        }

        return Long.parseLong(buf.substring(d.startColumn, d.endColumn + 1).trim());
    }

    public char getChar(String buf, String fieldName)
    {
        DictEntry d = this.DictionaryMap.get(fieldName);
        if (d == null) {
            return ' ';
        }

        // Reads only the first column of the field.
        return buf.charAt(d.startColumn);
    }

    public boolean hasKey(String fieldName)
    {
        if (this.DictionaryMap.get(fieldName) != null) {
            return true;
        }
        return false;
    }

    private boolean isGZipCompressed(File inputFile) throws FileNotFoundException, IOException {
        // The GZIPInputStream constructor reads the header, and a ZipException means plain text. A
        // file shorter than a header throws EOFException, which is not caught here.
        try ( GZIPInputStream gzis = new GZIPInputStream(new FileInputStream(inputFile));) {

            return true;
        } catch (ZipException e) {
        }
        return false;
    }
}
