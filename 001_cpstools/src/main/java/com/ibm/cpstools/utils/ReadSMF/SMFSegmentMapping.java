package com.ibm.cpstools.utils.ReadSMF;

import com.ibm.cpstools.utils.CP2KLogicException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/*
* Class to get the fields for segments.
*
*/
class SMFSegmentMapping  {
	/**
	 * The returned text is a fixed notice and is not used by the mapping logic in this class.
	 */
	static String copyright() {
		return "\n\n(C) Copyright Sample Software Ltd. 2008, 2025.\n\n";
	}
	/**
	 * Store all mappings loaded.
	 */
	static HashMap<String,SMFRecordSegmentMapping> typeAndRecordMapping =  new HashMap<String, SMFRecordSegmentMapping>();
	
	/**
	 * The Header FieldMapping is stored here so that it is only built once.
	 */
	private static SMFRecordSegmentMapping headerMapping;
	/**
	 * These sets cache whether a mapping name has a properties file on the system class path, so
	 * each name is looked up there once. A name is in at most one of the two sets.
	 */
	protected static HashSet<String> segmentsNotFound = new HashSet<String>(100);
	protected static HashSet<String> segmentsFound = new HashSet<String>(100);
	
	/**
	 * private constructor to prevent class creation
	 */
	private SMFSegmentMapping() {
		
	}

	/**
	 * The mapping of fields to segments. This only applies to the records that can have
	 *   multiple segments; the segment triplets are read until the expected number
	 *   of triplets has been processed.
	 */
	static Map<String,SMFSegment> getAllSegments(byte[] buffer, boolean wholeRecord) {
		// A partial record or a record with no mapping file yields only the "Header" segment, read
		// from offset 0.
		Map<String,SMFSegment> rtn = new HashMap<String,SMFSegment>();
		if (!wholeRecord || !isMappedRecord(buffer) ) {
			SMFSegment header = new SMFSegment("Header", buffer, 0);
			rtn.put("Header", header);
			return rtn;
		}
		String name = getMappingName(buffer);
		// A mapping is built once per name and kept for all later records of the same type and
		// subtype.
		SMFRecordSegmentMapping srsm = typeAndRecordMapping.get(name);
		if (srsm == null) {
			srsm = new SMFRecordSegmentMapping(name, getHeaderMapping());
			typeAndRecordMapping.put(name, srsm);
		}
		// This is the default count of triplet segments to read when no header segment sets the
		// count. The loop stops once that many triplet segments are in the map, so later names in
		// mapping order are left out.
		int noTriplets = 2;
		Map<String, Integer> triplets = srsm.getTripletOffsets();
		Iterator iterator = srsm.getSegmentNames().iterator();
		while (iterator.hasNext()) {
			String seg = (String)iterator.next();
			if (triplets != null && triplets.containsKey(seg)) {
				int offset = triplets.get(seg).intValue();
				// Each triplet is 8 bytes: a 4-byte offset into the buffer, a 2-byte segment
				// length and a 2-byte repeat count.
				int pointer = Field.getIntValueFromBuffer(buffer, offset, 4);
				int length = Field.getIntValueFromBuffer(buffer, offset + 4, 2);
				int repeat = Field.getIntValueFromBuffer(buffer, offset + 6, 2);
				rtn.put(seg, new SMFSegment(seg, buffer, pointer, length, repeat));
				noTriplets--;
			} else {
				// A segment without a triplet offset is read from the start of the buffer.
				SMFSegment tSeg = new SMFSegment(seg, buffer, 0);
				rtn.put(seg, tSeg);
				if (name.startsWith("8") && "SMFRCD89".equals(seg)) {
					// The descriptor length covers 4 bytes plus 8 bytes per triplet. For example,
					// an SMF89SDL of 28 gives (28 - 4) / 8 = 3 triplets.
					noTriplets = ( tSeg.getIntValue("SMF89SDL") - 4 ) / 8;
				} else if (name.startsWith("8") && "SCRT89HDR".equals(seg)) {
					noTriplets = ( tSeg.getIntValue("SCRT89SDL") - 4 ) / 8;		
				} else if (name.startsWith("7")) {
					// For name "70_1" the header segment is SMF70HDR and the triplet count is read
					// from SMF70TRN.
					if (("SMF" + name.substring(0,2) + "HDR").equals(seg))
						noTriplets = tSeg.getIntValue("SMF" + name.substring(0,2) + "TRN");
				}
			}
			if (noTriplets == 0) break;
		}
		return rtn;
	}
	
	/**
	 * Makes sure that the order of segments is correct based on the order in the mapping file.
	 * @param buffer
	 * @param wholeRecord
	 * @return the segment names in mapping order
	 */
	public static List<String> getSegmentsInOrder(byte[] buffer, boolean wholeRecord) {
		if (!wholeRecord || !isMappedRecord(buffer)) {
			List<String> rtn = new ArrayList<String>(1);
			rtn.add("Header");
			return rtn;
		}
		String name = getMappingName(buffer);
		// The mapping must already be cached by getAllSegments or getMapping(String). Otherwise
		// srsm is null here.
		SMFRecordSegmentMapping srsm = typeAndRecordMapping.get(name);
		return srsm.getSegmentNames();
	}
	
	/**
	 * get a mapping from the class by name.
	 * @param type - name of properties file without 'properties' or the complete path.
	 * @return SMFRecordSegmentMapping -- the field mapping
	 */
	static SMFRecordSegmentMapping getMapping(String type){
		SMFRecordSegmentMapping srsm = typeAndRecordMapping.get(type);
		if (srsm == null) {
			srsm = new SMFRecordSegmentMapping(type, getHeaderMapping());
			typeAndRecordMapping.put(type, srsm);
		}
		return srsm;
	}
	
	/**
	 * @return SMFRecordSegmentMapping for a Header record
	 */
	static SMFRecordSegmentMapping getHeaderMapping() {
		// The header mapping is built on first use and registered under "Header" like any other
		// mapping.
		if (headerMapping == null) {
			headerMapping = new SMFRecordSegmentMapping("Header", null);
			typeAndRecordMapping.put("Header", headerMapping);
		} 
		return headerMapping;
	}

	/**
	 * get a mapping from the class by buffer field values
	 * @param buffer
	 * @return SMFRecordSegmentMapping -- the field mapping
	 */
	static SMFRecordSegmentMapping getMapping(byte[] buffer ) {
		String name = getMappingName(buffer);
		if (segmentsNotFound.contains(name)) {
			return getHeaderMapping();
		} else if (segmentsFound.contains(name)) {
			return getMapping(name);
		} else {
			// With no properties file for this record, the header mapping is returned in its
			// place.
			InputStream is = ClassLoader.getSystemClassLoader().getResourceAsStream("com/ibm/cpstools/utils/ReadSMF/" + name + ".properties");
			if (is == null) {
				segmentsNotFound.add(name);
				return getHeaderMapping();
			} else {
				try { is.close(); } catch (IOException e) { }
				segmentsFound.add(name);
				return getMapping(name);
			}
		}
	}
	
	/**
	 * Determines whether a mapping properties file exists for the record.
	 * @param buffer
	 * @return true if the record has a segment mapping
	 */
	static boolean isMappedRecord(byte[] buffer) {
		String name = getMappingName(buffer);
		if (segmentsFound.contains(name)) {
			return true;
		} else if (segmentsNotFound.contains(name)) {
			return false;
		} else {
			InputStream is = ClassLoader.getSystemClassLoader().getResourceAsStream("com/ibm/cpstools/utils/ReadSMF/" + name + ".properties");
			if (is == null) {
				segmentsNotFound.add(name);
				return false;
			} else {
				try { is.close(); } catch (IOException e) { }
				segmentsFound.add(name);
				return true;
			}
		}
	}
	/**
	 * Used for obtaining the record and segment information from a buffer.
	 * @param buffer
	 * @return the record type, followed by "_" and the subtype when subtypes are used
	 */
	private static String getMappingName(byte[] buffer) {
		String name;
		name = Integer.toString(getIntValue(buffer, "SMFRTY"));
		// The subtype is appended only when Field.flagsOn(SMFFLG, SMFSUT) is true. For example,
		// type 70 with subtype 1 gives "70_1", and otherwise "70".
		if (Field.flagsOn( getIntValue(buffer,"SMFFLG"), getIntValue(buffer, "SMFSUT" ))) {
			name = name + "_" + Integer.toString(getIntValue(buffer,"SMFSTY"));
		}
		return name;
	}

	/**
	 * To get a field's value out of the header.
	 * @param buffer
	 * @param field
	 * @return the integer value of the header field
	 */
	private static int getIntValue(byte[] buffer, String field) {
		// Header fields are always read relative to offset 0. A field name the header mapping
		// lacks throws CP2KLogicException.
		Field f = getHeaderMapping().getHashMapFields("Header").get(field);
		if (f == null) {
			throw new CP2KLogicException("SMFSegmentMapping.getIntValue of unknown field " + field);
		}
		return f.getIntValue(buffer, 0, 100, 0);
	}
}
