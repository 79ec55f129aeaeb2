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
 * records by field name. Columns are zero-based and inclusive. Map-type ("M") fields are read
 * with getFieldMap.
 */
public class SMFDictionary {
	static String  copyright () { return "\n\n(C) Copyright Example Corp. 2008, 2025.\n\n"; } //$NON-NLS-1$
	
	char dictionaryCharacter;
	
	
	
	public char getDictionaryCharacter() {
		return dictionaryCharacter;
	}

	Map<String, DictEntry> DictionaryMap = new HashMap<>();
	int maxColumn = 0;
	
	private Map<String, Integer> fieldMap = new HashMap<>();
	
	public SMFDictionary(String segmentName, File fileName, JFrame parent) throws FileNotFoundException, IOException  {
		// Compression is detected by opening the file separately before the real read.
		boolean isGZipFile = isGZipCompressed(fileName);
		
		FileInputStream fis = null;

		fis = new FileInputStream(fileName);
		try {
		ProgressMonitorInputStream pm;
		if (isGZipFile) {
			pm = new ProgressMonitorInputStream(parent, ("Reading Dictionary Records"), new GZIPInputStream(fis)); //$NON-NLS-1$
		}
		else {
			pm = new ProgressMonitorInputStream(parent, ("Reading Dictionary Records"), fis); //$NON-NLS-1$
		}
		InputStreamReader isr = new InputStreamReader(pm, "UTF-8"); //$NON-NLS-1$
		BufferedReader indata = new BufferedReader(isr);
		String buf;
		String dictionaryStart = "*SEGMENT="+segmentName; //$NON-NLS-1$
	    
		
		while ((buf = indata.readLine()) != null) {
			if (buf.length() > 0) {
				if (buf.charAt(0) == 0x1a) { // 0x1a end marker - stop reading
					break;
				}
			}
			// A header is any line whose text after its first character starts with
			// "*SEGMENT=<name>". That first character becomes dictionaryCharacter.
			if (buf.length() >= dictionaryStart.length()+1) {
				if (dictionaryStart.equals(buf.substring(1, dictionaryStart.length()+1))) {
					dictionaryCharacter = buf.charAt(0);
					StringBuffer sb = new StringBuffer(3);
					sb.append(dictionaryCharacter).append('*');
					String stillGood = sb.toString();
			
					// Entry lines start with dictionaryCharacter followed by '*'. Lines shorter
					// than 2 characters are skipped, as are lines of exactly 2. The first other
					// line ends the section.
					while ((buf = indata.readLine()) != null) {
						if (buf.length() > 0) {
							if (buf.charAt(0) == 0x1a) { // 0x1a end marker - stop reading
								break;
							}
						}
						if (buf.length()>=2) {
							if (stillGood.equals(buf.substring(0,2))) {
								if (buf.length() > 2) {
									// Passing the running maxColumn places each map entry after
									// every column read so far, so entry order affects the result.
									DictEntry d = new DictEntry(buf, maxColumn);
									if (d.endColumn>maxColumn) {
										maxColumn = d.endColumn;
									}
									DictionaryMap.put(d.getName(),d);
									if (d.type.equals("M")) { //$NON-NLS-1$
										// build a field map for easier access...
										// Map fields are numbered 1, 2, 3 in file order.
										// getFieldMap uses this number as an index into the
										// ';'-split record, so block 0 is never read as a map.
										fieldMap.put(d.getName(), fieldMap.size()+1);
									}
								}
							} 
							else {
								break; // We've reached the end of this section.
							}
						}
					}
				// Only the first matching segment is loaded. If none matches, both maps stay empty
				// and dictionaryCharacter stays '\0'.
				break; // breaks the outer loop once the segment has been loaded.
				} 
			}
		}
		indata.close();
		} finally {
			fis.close();
		}
	}
	
	public int getMaxColumn() {
		return maxColumn;
	}
	
	public String getString(String buf, String fieldName) {
		DictEntry d = DictionaryMap.get(fieldName);
		if (d == null) {
			return ""; //$NON-NLS-1$
		}
		try {
			// endColumn is inclusive: 5..9 returns 5 characters. A short record yields its tail,
			// or "" if it ends before startColumn.
			return buf.substring(d.startColumn, d.endColumn+1);
		}
		catch (StringIndexOutOfBoundsException e) {
			if (d.startColumn > buf.length()) {
				return ""; //$NON-NLS-1$
			}
			else {
				return buf.substring(d.startColumn, buf.length());				
			}
		}
		}

	public int getInputFieldLength(String fieldName) {
		// help for creating a properly sized input field for this entry...
		DictEntry d = DictionaryMap.get(fieldName);
		if (d == null) {
			return -1;
		}
		// Inclusive width: 5..9 gives 5. Map entries give 2.
		return (1+d.endColumn - d.startColumn);
	}
	
	public int getInputFieldOffset(String fieldName) {
		// help for creating a properly sized input field for this entry...
		DictEntry d = DictionaryMap.get(fieldName);
		if (d == null) {
			return -1; 
		}
		return d.startColumn;
	}

	public double getDouble(String buf, String fieldName) {
		DictEntry d = DictionaryMap.get(fieldName);
		if (d == null) {
			return 0;
		}
		// Unlike getString, a record shorter than endColumn+1 throws, and a blank field throws
		// NumberFormatException.
		return Double.parseDouble(buf.substring(d.startColumn, d.endColumn+1).trim());
	}
	
	public int getInteger(String buf, String fieldName) {
		DictEntry d = DictionaryMap.get(fieldName);
		if (d == null) {
			return 0;
		}
		return Integer.parseInt(buf.substring(d.startColumn, d.endColumn+1).trim());
	}
	
	
	public int getIntegerFromHex(String buf, String fieldName) {
		DictEntry d = DictionaryMap.get(fieldName);
		if (d == null) {
			return 0;
		}
		String temp = buf.substring(d.startColumn, d.endColumn+1).trim();
		// A blank field reads as 0, and " 1F " reads as 31. Values above the int range, such as
		// "FFFFFFFF", throw NumberFormatException.
		if ("".equals(temp)) { //$NON-NLS-1$
			return 0;
		}
		return Integer.parseInt(temp, 16);
	}

	public long getLong(String buf, String fieldName) {
		DictEntry d = DictionaryMap.get(fieldName);
		if (d == null) {
			return 0;
		}
		return Long.parseLong(buf.substring(d.startColumn, d.endColumn+1).trim());
	}
	
	public char getChar(String buf, String fieldName) {
		DictEntry d = DictionaryMap.get(fieldName);
		if (d == null) {
			return ' ';
		}
		// Reads only the character at startColumn and throws if the record is shorter.
		return buf.charAt(d.startColumn);
	}
	
	public boolean hasKey(String fieldName) {
		// This allows us to ask "does this entry exist in the dictionary"
		if (DictionaryMap.get(fieldName) != null) {
			return true;
		}
		return false;
	}
		/**
		 * Reads the block of a map field out of a record.
		 * 
		 * <p>
		 * The record is split on ";" and the block whose index is stored in the field map
		 * is used. The block starts with the number of entries (numL characters), followed
		 * by that many pairs of a key (len1 characters) and a numeric value (len2 characters).
		 * </p>
		 * 
		 * @param buf The string to parse from
		 * @param fieldName The name to search from the map
		 * @return the entries of the block, or null if the field is unknown
		 */
	public Map<String, Double> getFieldMap(String buf, String fieldName) {
		DictEntry d = DictionaryMap.get(fieldName);
		if (d == null) {
			return null;
		}
		
		String[] data = buf.split(";"); //$NON-NLS-1$
		// fieldName must name an "M" entry. Other known names have no fieldMap index, and unboxing
		// the missing value throws.
		int i = fieldMap.get(fieldName);
		
		// With numL=2, len1=3 and len2=4, the block "02ABC1.50XYZ2.00" gives {ABC=1.5, XYZ=2.0}.
		// If a key repeats, the last value wins.
		int numSects = Integer.parseInt(data[i].substring(0, d.numL).trim());
		Map<String, Double> map = new HashMap<>();
		
		
		int sCol = d.numL;
		String field1 = ""; //$NON-NLS-1$
		String field2 = ""; //$NON-NLS-1$
		for (int x = 0; x < numSects; x++) {
			int eCol = sCol + d.len1;
			// Keys are not trimmed, so padding spaces are part of the key.
			field1 = data[i].substring(sCol, eCol);
			sCol = eCol;
			eCol = sCol + d.len2;
			field2 = data[i].substring(sCol, eCol);
			
			map.put(field1, Double.parseDouble(field2.trim()));
			sCol = eCol;
		}
		return map;
	}
		
	private boolean isGZipCompressed(File inputFile) throws FileNotFoundException, IOException {
		try (FileInputStream in = new FileInputStream(inputFile);
				GZIPInputStream gzis = new GZIPInputStream(in)) {
			return true;
		} catch (ZipException zipException) {
			return false;
		}
	}

}
